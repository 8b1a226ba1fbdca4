/*
 * Shows a paged list in a two-column staggered grid and fetches it from the network using one
 * shared page counter. Pull-to-refresh resets the counter to 1 and load-more increments it, then
 * both call getFindList. Its callback clears the list only for page 1, and steps the counter back
 * when a page is empty or the response code is not 1. Tapping an item opens the detail screen with
 * the item id, and refreshToTop lets the enclosing square screen scroll up and refresh.
 */
package com.brilario.shejiao.square;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BaseListFragment;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.main.fragment.SquareFragment;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.adapter.FindAdapter;
import com.brilario.shejiao.square.model.FindModel;
import com.brilario.shejiao.square.model.PageBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FindsFragment extends BaseListFragment<FindAdapter, FindModel> implements SquareFragment.OnRefreshToTopListener {
    /**
     * Page most recently requested; 1 means the response replaces the list instead of being
     * appended to it.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_moment_list;
    }

    @Override
    public FindAdapter getAdapter() {
        return new FindAdapter(mContext);
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return true;
    }

    @Override
    public void initData() {
        rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Starts the first load through onRefresh, so the first request always asks for page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        page += 1;
        getFindList();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        page = 1;
        getFindList();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onItemClick(View view, int position, FindModel data) {
        // bundle comes from the base class and is reused, so this id overwrites any earlier value.
        bundle.putInt("id", adapter.getData(position).getId());
        goActivity(MomentDetailActivity.class, bundle);
    }

    private void getFindList() {
        api().getFindList(Config.Token, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean<PageBean<FindModel>>>() {
            @Override
            public void onNext(BaseJsonBean<PageBean<FindModel>> pageBeanBaseJsonBean) {
                refreshLayout.finishRefresh();
                if (pageBeanBaseJsonBean.getCode() == 1) {
                    // Example: a refresh sets page to 1, so the old items are dropped and the grid
                    // scrolls up before the new page is added.
                    if (page == 1) {
                        adapter.clearDataList();
                        scrollToTop();
                    }
                    adapter.addDataList(pageBeanBaseJsonBean.getData().getData());
                    // Example: if page 3 comes back empty, the footer shows no-more-data and the
                    // counter drops back to 2, so the next load-more asks for page 3 again.
                    if (pageBeanBaseJsonBean.getData().getData().isEmpty()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        page -= 1;
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    showToast(pageBeanBaseJsonBean.getMsg());
                    // On failure page 1 stays at 1; a later page is rolled back so a retry asks
                    // for the same page.
                    if (page > 1) {
                        page -= 1;
                    }
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public void refreshToTop() {
        scrollToTopAndRefresh();
    }
}
