/*
 * Shows the user's exchange orders in four tabs: all, waiting to ship, waiting for receipt and
 * done. Each tab is a MyExchangeFragment given its index 0 to 3. Titles and fragments sit in two
 * parallel lists handed to MyMeetVPAdapter, and the tab strip takes its tabs from the pager.
 */
package com.brilario.shejiao.integral;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.integral.fragment.MyExchangeFragment;
import com.brilario.shejiao.mine.adapter.MyMeetVPAdapter;
import com.brilario.shejiao.mine.model.TabModel;

import java.util.ArrayList;
import java.util.List;

public class MyExchangeActivity extends BasePBActivity {


    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager vp;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<TabModel> tabModelList = new ArrayList<>();

    private MyMeetVPAdapter adapter;

    private MyExchangeFragment fragmentAll;
    private MyExchangeFragment fragmentWaitSend;
    private MyExchangeFragment fragmentWaitReceive;
    private MyExchangeFragment fragmentDone;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_exchange;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Titles must stay in the same order as fragmentList; only the first is flagged true.
        tabModelList.add(new TabModel("全部", true));
        tabModelList.add(new TabModel("待发货", false));
        tabModelList.add(new TabModel("待收货", false));
        tabModelList.add(new TabModel("已完成", false));

        // Each constructor argument equals the fragment's tab position, from 0 for all orders to 3
        // for done.
        fragmentAll = new MyExchangeFragment(0);
        fragmentWaitSend = new MyExchangeFragment(1);
        fragmentWaitReceive = new MyExchangeFragment(2);
        fragmentDone = new MyExchangeFragment(3);
        fragmentList.add(fragmentAll);
        fragmentList.add(fragmentWaitSend);
        fragmentList.add(fragmentWaitReceive);
        fragmentList.add(fragmentDone);

        adapter = new MyMeetVPAdapter(getSupportFragmentManager(), fragmentList, tabModelList);
        vp.setAdapter(adapter);
        // Called after setAdapter so the tab strip is filled from the adapter's pages.
        tabLayout.setupWithViewPager(vp);
    }

    @Override
    public void initEvent() {

    }

}
