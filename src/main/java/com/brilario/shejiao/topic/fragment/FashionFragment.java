/*
 * Shows a paged list of moments in a two-column staggered grid with pull-to-refresh and load-more.
 * onRefresh resets the page counter to 1 and onLoadMore raises it, and both call getFashionList.
 * Its main-thread callback clears the adapter on page 1, appends the returned items, and steps the
 * counter back when a page is empty or the call fails. After every reply the blank placeholder is
 * shown only while the adapter holds no items, and tapping an item opens MomentDetailActivity with
 * that item's id.
 */
package com.brilario.shejiao.topic.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BaseListFragment;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.main.fragment.SquareFragment;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.MomentDetailActivity;
import com.brilario.shejiao.square.adapter.FindAdapter;
import com.brilario.shejiao.square.model.FindModel;
import com.brilario.shejiao.square.model.PageBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FashionFragment extends BaseListFragment<FindAdapter, FindModel> implements SquareFragment.OnRefreshToTopListener {
    public static FashionFragment getInstance() {
        return new FashionFragment();
    }

    /**
     * Static, so every instance shares one value; initData copies it into the placeholder's layout
     * height, which is in pixels.
     */
    public static int emptyViewHeight = 1000;
    @BindView(R.id.tv_blank)
    protected TextView tvBlank;

    @BindView(R.id.vg_blank)
    protected LinearLayout vgBlank;

    @BindView(R.id.nsv)
    NestedScrollView nsv;
    /**
     * Current page counter, starting at 1; the reply callback reads it when the reply arrives, not
     * when the request was sent.
     */
    private int page = 1;

    @Override
    public FindAdapter getAdapter() {
        return new FindAdapter(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic_moment_list;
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
        vgBlank.getLayoutParams().height = emptyViewHeight;
        rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Starts the refresh animation; its refresh callback, onRefresh here, loads page 1.
        refreshLayout.autoRefresh();

        rv.setBackgroundColor(getResources().getColor(R.color.windowBackground));
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        getFashionList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The counter is raised before the request and stepped back in onNext if that page comes
        // back empty or fails.
        page++;
        getFashionList();
    }

    @Override
    public void onItemClick(View view, int position, FindModel data) {
        // The id comes from the adapter's row at position and goes into the fragment's shared
        // bundle, overwriting the previous click's "id".
        bundle.putInt("id", adapter.getData(position).getId());
        goActivity(MomentDetailActivity.class, bundle);
    }

    private void getFashionList() {
        api().getTopicMomentListOfFashion(Config.Token, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<PageBean<FindModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<PageBean<FindModel>> pageBeanBaseJsonBean) {
                        // The refresh indicator is stopped on every reply, including load-more
                        // replies.
                        FashionFragment.this.refreshLayout.finishRefresh();
                        if (pageBeanBaseJsonBean.getCode() == 1) {
                            // A reply for page 1 replaces the list instead of appending to it.
                            if (page == 1) {
                                adapter.clearDataList();
                                scrollToTop();
                            }
                            adapter.addDataList(pageBeanBaseJsonBean.getData().getData());
                            // An empty page marks the end and undoes the increment, e.g. an empty
                            // page 3 sets page back to 2, so a later load-more asks for 3 again.
                            if (pageBeanBaseJsonBean.getData().getData().isEmpty()) {
                                FashionFragment.this.refreshLayout.finishLoadMoreWithNoMoreData();
                                page--;
                            } else {
                                FashionFragment.this.refreshLayout.finishLoadMore();
                            }
                        } else {
                            showToast(pageBeanBaseJsonBean.getMsg());
                            // The guard keeps a failed refresh at page 1, while a failed page 4
                            // goes back to 3; finishLoadMore(false) reports the load as failed.
                            if (page > 1) {
                                page--;
                            }
                            FashionFragment.this.refreshLayout.finishLoadMore(false);
                        }

                        // Decided on the adapter's total count after success or failure, so a
                        // failed load-more over existing items keeps the placeholder hidden.
                        if (adapter.getItemCount() == 0) {
                            vgBlank.setVisibility(View.VISIBLE);
                        } else {
                            vgBlank.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void refreshToTop() {
        // Delegates to the base class's scrollToTopAndRefresh.
        scrollToTopAndRefresh();
    }

    /**
     * True only when the nested scroll view's vertical offset is exactly 0.
     */
    public boolean isScrolledToTop() {
        return nsv.getScrollY() == 0;
    }





}
