// Stand-in for RollViewPager (not served): the members this app calls.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
