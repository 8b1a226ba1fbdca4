/*
 * Shows two tabs, 我的关注 and 历史陪玩, in a swipeable ViewPager whose TabLayout follows the pager. Each
 * tab holds a PlayRecordFragment constructed with 1 or 2. initEvent does nothing.
 */
package com.brilario.shejiao.gameplay;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.mine.adapter.MyMeetVPAdapter;
import com.brilario.shejiao.mine.model.TabModel;

import java.util.ArrayList;
import java.util.List;

public class PlayRecordActivity extends BasePBActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager vp;

    private MyMeetVPAdapter adapter;
    private List<TabModel> tabModelList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private PlayRecordFragment fragmentMyFollow, fragmentHistory;

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_record;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // tabModelList and fragmentList are filled in the same order, so tab i titles fragment i.
        tabModelList.add(new TabModel("我的关注", true));
        tabModelList.add(new TabModel("历史陪玩", false));
        fragmentMyFollow = new PlayRecordFragment(1);
        fragmentHistory = new PlayRecordFragment(2);
        fragmentList.add(fragmentMyFollow);
        fragmentList.add(fragmentHistory);
        adapter = new MyMeetVPAdapter(getSupportFragmentManager(), fragmentList, tabModelList);
        vp.setAdapter(adapter);
        // setupWithViewPager takes its tab titles from the pager adapter, so the adapter is set
        // first.
        tabLayout.setupWithViewPager(vp);
    }

    @Override
    public void initEvent() {

    }
}
