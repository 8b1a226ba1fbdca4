/*
 * Lists the topics the user follows, with pull-to-refresh and load-more turned off. The list is
 * fetched once in initEvent and replaces the adapter data on success. Tapping a row opens
 * TopicDetailActivity with the topic id. Tapping a row's follow button sends followTopic and, on
 * success, flips the model's following flag along with the button's selected state and label.
 */
package com.brilario.shejiao.topic;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BaseListActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.topic.adapter.TopicAttentionAdapter;
import com.brilario.shejiao.topic.model.TopicAttentionModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * desc: 我的关注
 */
public class TopicAttentionActivity extends BaseListActivity<TopicAttentionAdapter, TopicAttentionModel> {

    @Override
    public String getTitleBarTitle() {
        return "我的关注";
    }

    @Override
    public TopicAttentionAdapter getAdapter() {
        return new TopicAttentionAdapter(mContext);
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public void initData() {
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        adapter.setOnAttentionClickListener(new TopicAttentionAdapter.OnAttentionClickListener() {
            @Override
            public void onAttentionClick(View view, int position, TopicAttentionModel data) {
                // The clicked view is cast to TextView, so the adapter must pass the follow label
                // itself as the view.
                apiFollow((TextView) view, data);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void initEvent() {
        // Loaded once per activity instance, so follow changes made on other screens show only
        // when this screen is opened again.
        getAttentionList();
    }

    @Override
    public void onItemClick(View view, int position, TopicAttentionModel data) {
        // Writes into the inherited bundle, so each tap replaces the previous "id" before starting
        // the detail screen.
        bundle.putInt("id", data.getId());
        goActivity(TopicDetailActivity.class, bundle);
    }

    private void getAttentionList() {
        api().getTopicAttentionList(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<TopicAttentionModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<TopicAttentionModel>> listBaseJsonBean) {
                        if (listBaseJsonBean.getCode() == 1) {
                            // The list is only reset while mContext is non-null. Any code other
                            // than 1 leaves the list unchanged and shows a toast.
                            if (mContext != null)
                                adapter.resetDataList(listBaseJsonBean.getData());
                        } else {
                            showToast(listBaseJsonBean.getMsg());
                        }
                    }
                });
    }

    private void apiFollow(TextView view, TopicAttentionModel data) {
        api().followTopic(Config.Token, data.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        // The model is changed only after the server accepts the request. For
                        // example, a topic with following true becomes false, its button is
                        // deselected and its label reads "关注". The label is derived from the flag,
                        // while selection is flipped on its own.
                        if (baseJsonBean.getCode() == 1) {
                            data.setFollowing(!data.isFollowing());
                            view.setSelected(!view.isSelected());
                            view.setText(data.isFollowing() ? "已关注" : "关注");
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }
}
