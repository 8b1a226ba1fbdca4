/*
 * Shows a paged list of topic moments, reusing MomentListFragment's list logic and choosing the
 * feed through a type value. getInstance stores the type (hot, local or school) under "type", and
 * initData reads it back from bundle. getApi then sends that type with the token and current page.
 * After initData, the blank view is given the shared emptyViewHeight. A PublishSuccessEvent
 * refreshes the list only while this fragment is visible: it scrolls the NestedScrollView to the
 * top, then starts a refresh.
 */
package com.brilario.shejiao.topic.fragment;

import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.square.MomentListFragment;
import com.brilario.shejiao.square.model.MomentModel;
import com.brilario.shejiao.square.model.PageBean;
import com.brilario.shejiao.topic.event.PublishSuccessEvent;
import com.brilario.shejiao.util.DebugLog;

import io.reactivex.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicMomentListFragment extends MomentListFragment {

    public static final int TYPE_HOT = 1;
    public static final int TYPE_LOCAL = 2;
    public static final int TYPE_SCHOOL = 3;
    @IntDef({TYPE_HOT, TYPE_LOCAL, TYPE_SCHOOL})
    @Retention(RetentionPolicy.SOURCE)
    @interface Type { }

    @Override
    public void initData() {
        // super.initData runs first so that the base class can set up its fields before type and
        // vgBlank are used here.
        super.initData();
        type = bundle.getInt("type");
        vgBlank.getLayoutParams().height = emptyViewHeight;
        DebugLog.e(" vgBlank.getLayoutParams().height = " + emptyViewHeight);
    }

    public static TopicMomentListFragment getInstance(@Type int type) {
        TopicMomentListFragment fragment = new TopicMomentListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
    @BindView(R.id.nsv)
    NestedScrollView nsv;

    /**
     * The value is static, so changing it affects every instance that runs initData afterwards,
     * not only one fragment.
     */
    public static int emptyViewHeight = 1000;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic_moment_list;
    }

    @Override
    protected String getEmptyText() {
        return "暂时还没有动态哦";
    }

    @Override
    protected Observable<BaseJsonBean<PageBean<MomentModel>>> getApi() {
        return api().getTopicMomentList(Config.Token, type, page);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishSuccessEvent(PublishSuccessEvent event) {
        if (isVisible()) {
            refreshToTop();
        }
    }

    @Override
    public void refreshToTop() {
        // The scroll view is reset first so the refresh header is visible when SmartRefreshLayout
        // starts with no delay and a 100 ms animation. With animationOnly set to false, the
        // refresh listener also runs.
        nsv.scrollTo(0, 0);
        refreshLayout.autoRefresh(0,100,1,false);
    }

    public boolean isScrolledToTop() {
        // True only when the NestedScrollView's vertical offset is exactly 0, so any partial
        // scroll counts as not at top.
        return nsv.getScrollY() == 0;
    }
}
