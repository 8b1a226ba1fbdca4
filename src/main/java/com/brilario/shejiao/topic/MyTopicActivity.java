/*
 * Lists the user's own published topics in a BaseListActivity, with pull-to-refresh and load-more
 * both turned off. The whole list is fetched again in each onStart and replaces the adapter's
 * data. Tapping a row opens TopicDetailActivity, and the edit button opens TopicEditActivity, each
 * passing the topic id under "id".
 */
package com.brilario.shejiao.topic;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BaseListActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.topic.adapter.MyTopicAdapter;
import com.brilario.shejiao.topic.model.MyTopicModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * desc: 我的发布
 */
public class MyTopicActivity extends BaseListActivity<MyTopicAdapter, MyTopicModel> {

    @Override
    public String getTitleBarTitle() {
        return "我的发布";
    }

    @Override
    public MyTopicAdapter getAdapter() {
        return new MyTopicAdapter(mContext);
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
        // The edit listener is set up in initData, so the adapter returned by getAdapter must
        // exist by the time this runs.
        adapter.setOnItemEditClickListener(new MyTopicAdapter.OnItemEditClickListener() {
            @Override
            public void onEditClick(View view, int position, MyTopicModel data) {
                // Reuses the inherited bundle, so each edit tap overwrites its "id" entry before
                // starting TopicEditActivity.
                bundle.putInt("id", data.getId());
                goActivity(TopicEditActivity.class, bundle);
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

    }

    @Override
    public void onItemClick(View view, int position, MyTopicModel data) {
        // Uses a fresh Bundle, so only the tapped topic's id is passed to the detail screen.
        Bundle bundle = new Bundle();
        bundle.putInt("id", data.getId());
        goActivity(TopicDetailActivity.class, bundle);
    }

    @Override
    protected void onStart() {
        // Loading in onStart instead of once means that coming back from the edit or detail screen
        // shows the current list again.
        super.onStart();
        apiGetMyTopic();
    }

    private void apiGetMyTopic() {
        api().getMyTopicList(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<MyTopicModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<MyTopicModel>> listBaseJsonBean) {
                        // Code 1 means success and replaces the whole list. Any other code leaves
                        // the current rows as they are and shows the server message in a toast.
                        if (listBaseJsonBean.getCode() == 1) {
                            adapter.resetDataList(listBaseJsonBean.getData());
                        } else {
                            showToast(listBaseJsonBean.getMsg());
                        }
                    }
                });
    }
}
