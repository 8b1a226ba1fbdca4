/*
 * Abstract list fragment built on BasePBFragment using fragment_base_list; initView looks views up
 * in rootView, hides the title bar, and installs the layout manager, optional divider and subclass
 * adapter. It registers the fragment as both the item-click listener and the refresh/load-more
 * listener, then calls initData. scrollToTopAndRefresh jumps to the first row and then triggers a
 * refresh through the refresh layout.
 */
package com.brilario.shejiao.base;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.brilario.shejiao.R;
import com.brilario.shejiao.view.TitleBar;

/**
 * 列表Fragment，统一响应列表项点击、下拉刷新、上拉加载
 *
 * @param <T>
 * @param <D>
 */

public abstract class BaseListFragment<T extends BaseRvAdapter<D>, D> extends BasePBFragment implements OnItemRvClickListener<D>, OnRefreshLoadMoreListener {
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView rv;
    protected T adapter;
    protected TitleBar titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        // Hidden when present; the null check allows layouts without a title bar.
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
        rv = (RecyclerView) rootView.findViewById(R.id.rv);
        rv.setLayoutManager(getLayoutManager());

        adapter = getAdapter();
        rv.setAdapter(adapter);
        // getDivider returns null by default, so no decoration is added unless a subclass
        // overrides it.
        if (getDivider() != null) {
            rv.addItemDecoration(getDivider());
        }
        adapter.setOnItemClickListener(this);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableRefresh(isRefreshEnable());
        refreshLayout.setEnableLoadMore(isLoadMoreEnable());
        refreshLayout.setOnRefreshLoadMoreListener(this);
        initData();
    }


    /**
     * Default is a vertical linear list; subclasses override it for grids or other layouts.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }


    protected RecyclerView.ItemDecoration getDivider() {
        return null;
    }

    public abstract T getAdapter();

    public abstract boolean isRefreshEnable();


    public abstract boolean isLoadMoreEnable();


    public abstract void initData();


    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public RecyclerView getRv() {
        return rv;
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        // Does nothing when there is no adapter or the list is empty.
        if (adapter == null || adapter.getDataList() == null || adapter.getDataList().isEmpty()) {
            return;
        }
        rv.scrollToPosition(0);
    }

    /**
     * 滚动到顶部并且刷新
     */
    public void scrollToTopAndRefresh() {
        // scrollToTop may return early on an empty list, but the refresh below is still triggered.
        scrollToTop();
        if (getFirstVisibleItemPosition() == 0) {
            refreshLayout.autoRefresh(0, 100, 1f, false);
        } else {
            refreshLayout.autoRefresh(0, 100, 1f, false);
        }

    }

    private int getFirstVisibleItemPosition() {
        int firstVisibleItemPosition = 0;
        // Any layout manager other than a linear or grid one, such as a staggered grid, leaves the
        // result at 0.
        if (rv.getLayoutManager() instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (rv.getLayoutManager() instanceof GridLayoutManager) {
            firstVisibleItemPosition = ((GridLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
        }
        return firstVisibleItemPosition;
    }
}
