/*
 * Pages a fixed list of fragments in a ViewPager, taking each page's title from the TabModel at
 * the same position.
 */
package com.brilario.shejiao.mine.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brilario.shejiao.mine.model.TabModel;

import java.util.List;

/**
 * Pages of fragments with the tab titles of the parallel TabModel list.
 */
public class MyMeetVPAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList;
    private final List<TabModel> tabList;

    /**
     * Both lists are kept as given. They must share one order, and tabList must be at least as
     * long as fragmentList, or getPageTitle throws.
     */
    public MyMeetVPAdapter(FragmentManager fm, List<Fragment> fragmentList, List<TabModel> tabList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.tabList = tabList;
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list only.
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabList.get(position).getTabTitle();
    }
}
