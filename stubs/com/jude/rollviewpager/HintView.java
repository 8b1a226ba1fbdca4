// Stand-in for RollViewPager (not served): the members this app calls.
package com.jude.rollviewpager;

/** The page indicator shown over a RollPagerView. */
public interface HintView {
    void initView(int length, int gravity);

    void setCurrent(int current);
}
