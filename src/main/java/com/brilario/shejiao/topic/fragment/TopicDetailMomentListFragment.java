/*
 * Specializes MomentListFragment for a topic's detail page. It supplies the layout, empty text and
 * placeholder height, and it builds each request from the "id" argument, the list type and the
 * current page. A sticky event sets the topic introduction text, which is shown only for type 1,
 * and a publish-success event calls the inherited refreshToTop.
 */
package com.brilario.shejiao.topic.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.square.MomentListFragment;
import com.brilario.shejiao.square.model.MomentModel;
import com.brilario.shejiao.square.model.PageBean;
import com.brilario.shejiao.topic.event.PublishSuccessEvent;
import com.brilario.shejiao.topic.event.TopicIntroduceEvent;
import com.brilario.shejiao.view.ExpandTextView;

import io.reactivex.Observable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicDetailMomentListFragment extends MomentListFragment {
    /**
     * Static and shared by every instance; applied to the placeholder after the parent's initData.
     */
    public static int emptyViewHeight = 1000;

    @BindView(R.id.etv_topic_introduce)
    ExpandTextView etvTopicIntroduce;


    @BindView(R.id.nsv)
    NestedScrollView nsv;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic_moment_list;
    }

    @Override
    public void initData() {
        super.initData();

        vgBlank.getLayoutParams().height = emptyViewHeight;
    }

    @Override
    protected String getEmptyText() {
        return "暂时还没有动态哦";
    }

    @Override
    public TopicDetailMomentListFragment setType(int type) {
        super.setType(type);
        return this;
    }

    @Override
    protected void firstTimeLoadData() {
        // page is reset before onRefresh so the first request built by getApi asks for page 1.
        page = 1;
        onRefresh(refreshLayout);
    }

    @Override
    protected Observable<BaseJsonBean<PageBean<MomentModel>>> getApi() {
        // Reads type and page as they are when called, so page must be set before each request is
        // built.
        return api().getTopicDetailMomentList(Config.Token, bundle.getInt("id"), type, page);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSetTopicIntroduceEvent(TopicIntroduceEvent event) {
        if (type == 1 && !TextUtils.isEmpty(event.getIntroduce())) {
            etvTopicIntroduce.setVisibility(View.VISIBLE);
            etvTopicIntroduce.setText(event.getIntroduce());
        } else {
            etvTopicIntroduce.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishSuccessEvent(PublishSuccessEvent event) {
        refreshToTop();
    }

    public boolean isScrolledToTop() {
        return nsv.getScrollY() == 0;
    }
}
