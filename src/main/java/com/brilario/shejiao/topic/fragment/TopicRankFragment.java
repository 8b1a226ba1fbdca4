/*
 * Shows one topic ranking as a fixed list with no pull-to-refresh or paging. newInstance stores
 * the ranking id under "id". initData fetches that ranking's topics, and for id TOP_ID it also
 * fetches a pinned top topic. Both requests run on the io scheduler and deliver on the main
 * thread. Because they finish in no fixed order, the list is appended while the top entry is
 * passed position 0. Tapping an item opens TopicDetailActivity with the topic's id.
 */
package com.brilario.shejiao.topic.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BaseListFragment;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.ItemDivider;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.topic.TopicDetailActivity;
import com.brilario.shejiao.topic.adapter.TopicHotAdapter;
import com.brilario.shejiao.topic.model.TopicHotModel;
import com.brilario.shejiao.topic.model.TopicHotTopModel;
import com.brilario.shejiao.topic.model.TopicRankModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TopicRankFragment extends BaseListFragment<TopicHotAdapter, TopicHotModel> {
    /**
     * Only the ranking with this id also gets a pinned top entry.
     */
    public static final int TOP_ID = 1;
    public static TopicRankFragment newInstance(TopicRankModel topicRankModel) {
        TopicRankFragment topicRankFragment = new TopicRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", topicRankModel.getId());
        topicRankFragment.setArguments(bundle);
        return topicRankFragment;
    }
    public static int emptyHeight = 500;
    @Override
    public TopicHotAdapter getAdapter() {
        return new TopicHotAdapter(mContext, true);
    }

    @Override
    public boolean isRefreshEnable() {
        // With refresh and load-more both disabled, onRefresh and onLoadMore are left empty.
        return false;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    protected RecyclerView.ItemDecoration getDivider() {
        return new ItemDivider(mContext);
    }

    @Override
    public void initData() {
        // The -1 default, together with the check below, means a missing or non-positive id loads
        // nothing. For example, with id 1 both requests start, while with id 3 only the list
        // request starts.
        int id = getArguments().getInt("id", -1);
        if (id > 0) {
            if (id == TOP_ID) {
                getRankTop();
            }
            getRankList(id);
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onItemClick(View view, int position, TopicHotModel data) {
        // The shared bundle field is reused, so each tap overwrites "id" before the activity
        // starts.
        bundle.putInt("id", data.getId());
        goActivity(TopicDetailActivity.class, bundle);
    }

    private void getRankList(int id) {
        api().getTopicRankList(Config.Token, id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean<List<TopicHotModel>>>() {
            @Override
            public void onNext(BaseJsonBean<List<TopicHotModel>> listBaseJsonBean) {
                // A response that arrives after mContext has become null is dropped without
                // touching the adapter.
                if (mContext == null) return;
                // Only code 1 counts as success. Any other code leaves the list unchanged and
                // shows no message.
                if (listBaseJsonBean.getCode() == 1) {
                    adapter.addDataList(listBaseJsonBean.getData());
                }
            }
        });
    }

    private void getRankTop() {
        api().getRankTopTopic(Config.Token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean<TopicHotTopModel>>() {
            @Override
            public void onNext(BaseJsonBean<TopicHotTopModel> topicHotTopModelBaseJsonBean) {
                if (mContext == null) return;
                // The wrapper and its top_data are both checked, so a success reply with no top
                // topic adds nothing.
                if (topicHotTopModelBaseJsonBean.getCode() == 1
                        && topicHotTopModelBaseJsonBean.getData() != null
                        && !topicHotTopModelBaseJsonBean.getData().isNull()) {
                    // setTop returns the same model, so it is flagged for the adapter and passed
                    // position 0 in one expression.
                    adapter.addData(0, topicHotTopModelBaseJsonBean.getData().getTop_data().setTop(true));
                }
            }
        });
    }

    public boolean isScrolledToTop() {
        // canScrollVertically(-1) is false only when the list cannot move further up, which means
        // it is at the top.
        return !rv.canScrollVertically(-1);
    }
}
