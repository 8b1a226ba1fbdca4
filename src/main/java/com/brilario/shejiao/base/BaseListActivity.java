/*
 * Abstract list screen built on BasePBActivity using activity_base_list. initView finds the title
 * bar, RecyclerView and SmartRefreshLayout and installs the adapter from getAdapter. It registers
 * the activity as both the item-click listener and the refresh/load-more listener and applies the
 * enable flags from the subclass. initData runs last, once all of these are ready.
 */
package com.brilario.shejiao.base;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.brilario.shejiao.R;
import com.brilario.shejiao.view.TitleBar;

/**
 * 有标题栏的列表Activity，统一响应列表项点击、下拉刷新、上拉加载
 *
 * @param <T>
 * @param <D>
 */

public abstract class BaseListActivity<T extends BaseRvAdapter<D>, D> extends BasePBActivity implements OnItemRvClickListener<D>, OnRefreshLoadMoreListener {
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView rv;
    protected T adapter;
    protected TitleBar titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        rv = (RecyclerView) findViewById(R.id.rv);
        // Always a vertical linear list; unlike the fragment variant, this cannot be overridden.
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

        titleBar.setTitleText(getTitleBarTitle());

        // getAdapter is called once here and its result kept in the adapter field.
        adapter = getAdapter();
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        refreshLayout.setEnableRefresh(isRefreshEnable());
        refreshLayout.setEnableLoadMore(isLoadMoreEnable());
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Runs last, so the adapter and the refresh layout exist when the subclass loads data.
        initData();
    }

    public abstract T getAdapter();


    public abstract String getTitleBarTitle();


    public abstract boolean isRefreshEnable();


    public abstract boolean isLoadMoreEnable();


    public abstract void initData();
}
