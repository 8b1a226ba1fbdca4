/*
 * Shows two MyMeetFragment pages, one created with 1 and one with 2, in a ViewPager linked to a
 * Material TabLayout. The adapter gets the fragment list together with a TabModel list in the same
 * order, and only the first TabModel is marked true. setupWithViewPager builds the tabs from the
 * pager's adapter.
 */
package com.brilario.shejiao.mine;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.mine.adapter.MyMeetVPAdapter;
import com.brilario.shejiao.mine.fragment.MyMeetFragment;
import com.brilario.shejiao.mine.model.TabModel;

import java.util.ArrayList;
import java.util.List;

public class MyMeetActivity extends BasePBActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager vp;

    private MyMeetVPAdapter adapter;
    private List<TabModel> tabModelList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyMeetFragment fragmentLookMe;
    private MyMeetFragment fragmentMyLook;
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_meet;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tabModelList.add(new TabModel("谁看过我",true));
        tabModelList.add(new TabModel("我看过谁",false));
        fragmentLookMe = new MyMeetFragment(1);
        fragmentMyLook = new MyMeetFragment(2);
        fragmentList.add(fragmentLookMe);
        fragmentList.add(fragmentMyLook);
        // The two lists are given to the adapter index by index, so position 0 pairs the first
        // fragment with the first TabModel.
        adapter  = new MyMeetVPAdapter(getSupportFragmentManager(), fragmentList, tabModelList);
        vp.setAdapter(adapter);
        // Reads the adapter already set on vp, which is why setAdapter comes first.
        tabLayout.setupWithViewPager(vp);
    }

    @Override
    public void initEvent() {

    }
}
