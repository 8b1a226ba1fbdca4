/*
 * Pairs a list of fragments with a list of tab descriptors for a ViewPager. The page count comes
 * from the fragment list, while each title is read from the tab list at the same index. Both lists
 * must therefore be the same length and in matching order, or getPageTitle fails for a page that
 * has no tab.
 */
package com.brilario.shejiao.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brilario.shejiao.main.bean.TabBean;

import java.util.List;

public class MyAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<TabBean> jxtTypeBeans;


    public MyAdapter(FragmentManager fm, List<Fragment> fragmentList, List<TabBean> jxtTypeBeans) {
        super(fm);
        this.fragmentList = fragmentList;
        this.jxtTypeBeans = jxtTypeBeans;

    }

    @Override
    public int getCount() {

        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    public List<TabBean> getData() {
        return jxtTypeBeans;
    }

    @Override
    public String getPageTitle(int position) {

        return jxtTypeBeans.get(position).getTypeName();
    }
}
