/*
 * Shows four order-state pages in a ViewPager under a CommonTabLayout and keeps the two in step.
 * initView creates four OrderStateFragment instances and four tab titles in the same order, so tab
 * i maps to page i. Choosing a tab moves the pager through onTabSelect, and a page change moves
 * the tab through the listener added in setEvent.
 */
package com.brilario.shejiao.mine;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseActivity;
import com.brilario.shejiao.base.instant.InstantViews;
import com.brilario.shejiao.base.instant.Layout;

import java.util.ArrayList;

@Layout(R.layout.activity_mine_exchange)
public class MineExchangeActivity extends BaseActivity implements OnTabSelectListener {

    @InstantViews(R.id.tabLayout)
    CommonTabLayout tabLayout;
    @InstantViews(R.id.viewPager)
    ViewPager viewPager;
    /**
     * ExchangeAdapter reads its size and items from this list, so the list must be filled before
     * setAdapter is called.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();

    @Override
    protected void initView() {
        for (int i = 0; i < 4; i++) {
            // Each fragment gets a title built from its 1-based index, so i = 0 gives 标题1; these
            // titles differ from the tab labels.
            mFragments.add(OrderStateFragment.getInstance("标题" + (i + 1)));
        }
        tabs.add(new TabEntity("全部"));
        tabs.add(new TabEntity("待发货"));
        tabs.add(new TabEntity("待收货"));
        tabs.add(new TabEntity("已完成"));
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener(this);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page; the other pages
        // stay at most started.
        viewPager.setAdapter(new ExchangeAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping between pages keeps the tab strip in step.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onTabSelect(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Text-only tab: both icon ids are 0.
     */
    class TabEntity implements CustomTabEntity {
        public String title;

        public TabEntity(String title) {
            this.title = title;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }

    private class ExchangeAdapter extends FragmentPagerAdapter {

        public ExchangeAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in initView for this position rather than creating a new
            // one.
            return mFragments.get(position);
        }
    }
}
