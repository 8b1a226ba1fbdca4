/*
 * Shows a paged list of moments for one topic channel, whose id comes from the "typeId" argument,
 * in a two-column staggered grid. onRefresh sets page to 1 and onLoadMore raises it. The reply
 * callback clears on page 1, appends, steps the counter back on an empty or failed page and
 * toggles the blank placeholder. When the host is MainActivity, every scroll tells it whether the
 * list is far enough down to change its square button. refreshToTop and
 * scrollToTopWithoutRefreshAnim both return to the top and reload page 1, with and without the
 * pull animation.
 */
package com.brilario.shejiao.topic.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BaseListFragment;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.main.fragment.SquareFragment;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.MomentDetailActivity;
import com.brilario.shejiao.square.adapter.FindAdapter;
import com.brilario.shejiao.square.model.FindModel;
import com.brilario.shejiao.square.model.PageBean;
import com.brilario.shejiao.util.DebugLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TopicChannelFragment extends BaseListFragment<FindAdapter, FindModel> implements SquareFragment.OnRefreshToTopListener {

    /**
     * Static and shared by every instance; initData copies it into the placeholder height in
     * pixels.
     */
    public static int emptyViewHeight = 1000;
    @BindView(R.id.tv_blank)
    protected TextView tvBlank;
    @BindView(R.id.vg_blank)
    protected LinearLayout vgBlank;

    private int page = 1;

    /**
     * The channel id travels in the arguments and is read as bundle.getInt("typeId") on every
     * request.
     */
    public static TopicChannelFragment getInstance(int id) {
        TopicChannelFragment fragment = new TopicChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public FindAdapter getAdapter() {
        return new FindAdapter(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_moment_list;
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
        // Starts a refresh whose callback, onRefresh, loads page 1.
        refreshLayout.autoRefresh();

        tvBlank.setText("暂时还没有动态哦");

        rv.setBackgroundColor(getResources().getColor(R.color.windowBackground));

        // 隐藏tab
        rootView.findViewById(R.id.view_tab).setVisibility(View.GONE);

        // 切换显示按钮
        if (mContext instanceof MainActivity) {
            // Recomputed on every scroll, so scrolling back up can switch the host's square button
            // back as well.
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    ((MainActivity) mContext).setSquareButtonText(isNeedChangeSquareButtonToRefresh());
                }
            });
        }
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
        // Raised before the request; the callback steps it back if that page is empty or fails.
        page++;
        getFashionList();
    }

    @Override
    public void onItemClick(View view, int position, FindModel data) {
        bundle.putInt("id", adapter.getData(position).getId());
        goActivity(MomentDetailActivity.class, bundle);
    }

    private void getFashionList() {
        // The page sent is the counter's value at call time, but the callback checks page as it is
        // when the reply arrives.
        api().getTopicMomentListByTopicChannel(Config.Token, bundle.getInt("typeId"), page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<PageBean<FindModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<PageBean<FindModel>> pageBeanBaseJsonBean) {
                        refreshLayout.finishRefresh();
                        if (pageBeanBaseJsonBean.getCode() == 1) {
                            if (page == 1) {
                                adapter.clearDataList();
                                scrollToTop();
                            }
                            adapter.addDataListAndOnlyNotifyThese(pageBeanBaseJsonBean.getData().getData());
                            // An empty page ends loading and undoes the increment: an empty page 2
                            // sets page back to 1, so the next load-more asks for 2 again.
                            if (pageBeanBaseJsonBean.getData().getData().isEmpty()) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                                page--;
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            showToast(pageBeanBaseJsonBean.getMsg());
                            // Keeps page at least 1 after a failed refresh; finishLoadMore(false)
                            // reports the load as failed.
                            if (page > 1) {
                                page--;
                            }
                            refreshLayout.finishLoadMore(false);
                        }

                        // Uses the adapter's total count, so a failed load-more over existing
                        // items keeps the placeholder hidden.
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
        scrollToTop();
        // Refreshes after a 150 ms delay with a 100 ms animation at full drag rate; false for
        // animationOnly means onRefresh runs and fetches page 1.
        refreshLayout.autoRefresh(150, 100, 1, false);
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
    }

    public void scrollToTopWithoutRefreshAnim() {
        // Reloads page 1 directly instead of through autoRefresh, so no pull animation plays; the
        // callback still clears the list because page is 1.
        scrollToTop();
        page = 1;
        getFashionList();
    }

    public boolean isNeedChangeSquareButtonToRefresh() {

        // Returns false until the RecyclerView and its layout manager exist, so calls made before
        // setup get false.
        if (rv == null) {
            return false;
        }

        if (rv.getLayoutManager() == null) {
            return false;
        }

        // Two slots for the two spans set in initData; the cast also relies on that
        // StaggeredGridLayoutManager.
        int[] lastItemPosition = new int[2];
        lastItemPosition = ((StaggeredGridLayoutManager) rv.getLayoutManager()).findLastVisibleItemPositions(lastItemPosition);

        DebugLog.e("lastItemPosition = " + lastItemPosition[0] + "  " + lastItemPosition[1]);

        // True once either column's last visible position passes 10, e.g. positions 11 and 9 give
        // true, 10 and 10 give false.
        if (lastItemPosition[0] > 10 || lastItemPosition[1] > 10) {
            return true;
        }
        return false;
    }

}
