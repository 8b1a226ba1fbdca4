/*
 * Shows the user's prizes in two pager tabs, one for prizes and one for claim records, each a
 * MyTopicPrizeFragment given type 1 or 2. Every tab gets a custom text view at setup, and the tab
 * listener then shows the selected tab bold in B1 and the other plain in B2. The activity
 * registers with the default EventBus in initEvent and unregisters in onDestroy; while registered,
 * a CheckPrizeRecordEvent switches the pager to the records tab.
 */
package com.brilario.shejiao.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.main.adapter.MyAdapter;
import com.brilario.shejiao.main.bean.TabBean;
import com.brilario.shejiao.topic.event.CheckPrizeRecordEvent;
import com.brilario.shejiao.topic.fragment.MyTopicPrizeFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicPrizeActivity extends BasePBActivity {


    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager vp;

    private List<TabBean> tabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyAdapter fragmentAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_prize;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initViewPager();
    }


    @Override
    public void initEvent() {
        EventBus.getDefault().register(this);
    }


    private void initViewPager() {
        // Titles and pages are added in the same order, so tab 0 shows type 1 and tab 1 shows type
        // 2.
        tabList.add(new TabBean("我的奖品"));
        tabList.add(new TabBean("领取记录"));
        fragmentList.add(MyTopicPrizeFragment.newInstance(1));
        fragmentList.add(MyTopicPrizeFragment.newInstance(2));
        fragmentAdapter = new MyAdapter(getSupportFragmentManager(), fragmentList, tabList);
        vp.setAdapter(fragmentAdapter);
        // The limit equals the page count, 2, so both pages stay alive when switching tabs.
        vp.setOffscreenPageLimit(fragmentList.size());
        tabLayout.setupWithViewPager(vp);
        // setupWithViewPager creates plain tabs, so each gets the shared text layout here; the
        // page list never changes afterwards, so this runs once.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView view = null;
                view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tab_item_text, null);
                view.setText(tab.getText());
                tab.setCustomView(view);
            }
        }
        // Reuses the tab's custom view or inflates one, then styles it; a new view is attached
        // only if the tab had none.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView view = null;
                if (tab.getCustomView() == null) {
                    view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tab_item_text, null);
                } else {
                    view = (TextView) tab.getCustomView();
                }
                view.setText(tab.getText());
                view.setTextSize(14);
                view.setTextColor(getResources().getColor(R.color.textBlackB1));
                view.getPaint().setFakeBoldText(true);
                if (tab.getCustomView() == null) {
                    tab.setCustomView(view);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView view = null;
                if (tab.getCustomView() == null) {
                    view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tab_item_text, null);
                } else {
                    view = (TextView) tab.getCustomView();
                }
                view.setText(tab.getText());
                view.setTextSize(14);
                view.setTextColor(getResources().getColor(R.color.textBlackB2));
                view.getPaint().setFakeBoldText(false);
                if (tab.getCustomView() == null) {
                    tab.setCustomView(view);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Delivered on the main thread, so the pager can be changed directly; index 1 is the claim
     * record tab.
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void OnCheckMyPrizeRecordEvent(CheckPrizeRecordEvent event) {
        vp.setCurrentItem(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initEvent so the bus stops holding and calling the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
