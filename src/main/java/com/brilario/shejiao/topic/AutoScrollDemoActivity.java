/*
 * A deprecated screen that shows four empty TopicHotModel items in an AutoRecyclerView and starts
 * it straight away. It has no event handling, and its title bar shows the activity's full class
 * name.
 */
package com.brilario.shejiao.topic;

import android.os.Bundle;

import butterknife.BindView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.topic.adapter.TopicHotAdapter;
import com.brilario.shejiao.topic.model.TopicHotModel;
import com.brilario.shejiao.view.AutoRecyclerView;
import com.brilario.shejiao.view.TitleBar;

/**
 * @Deprecated 弃用
 */
@Deprecated
public class AutoScrollDemoActivity extends BasePBActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.arv)
    AutoRecyclerView arv;

    private TopicHotAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auto_scroll_demo;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar.setTitleText(this.getClass().getName());
        adapter = new TopicHotAdapter(mContext, true);
        adapter.addData(new TopicHotModel());
        adapter.addData(new TopicHotModel());
        adapter.addData(new TopicHotModel());
        adapter.addData(new TopicHotModel());
        // The adapter gets all four items before init and start, so the view starts with the full
        // list.
        arv.init(adapter).start();
    }

    @Override
    public void initEvent() {

    }
}
