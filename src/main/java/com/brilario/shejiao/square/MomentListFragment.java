/*
 * Shows a paged, pull-to-refresh list of moments for one of four feed types, fetching each page
 * through getApi and appending it to a MomentAdapter. Refresh resets page to 1 and replaces the
 * list once the response arrives. Load-more increments page first and steps it back when the
 * request fails, so page keeps naming the last page that loaded. Follow and like taps call the
 * server, and the resulting changes travel as EventBus MomentEvent actions 1 to 4, which
 * onUINeedChange applies to every matching row. initData must run after the views and adapter
 * exist, because it registers the subscriber, sets the blank text and starts the first load;
 * onDestroy unregisters.
 */
package com.brilario.shejiao.square;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BaseListFragment;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.main.fragment.SquareFragment;
import com.brilario.shejiao.moment.event.MomentEvent;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.adapter.MomentAdapter;
import com.brilario.shejiao.square.adapter.OnMomentItemListener;
import com.brilario.shejiao.square.model.MomentModel;
import com.brilario.shejiao.square.model.PageBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广场列表
 */
public class MomentListFragment extends BaseListFragment<MomentAdapter, MomentModel> implements SquareFragment.OnRefreshToTopListener {
    /**
     * Each feed constant selects three things: the query value that getType sends, the blank
     * message from getEmptyText, and, for SUGGEST, CITY and SCHOOL only, the adapter's suggest
     * mode.
     */
    public static final int TYPE_SUGGEST = 0;
    public static final int TYPE_ATTENTION = 1;
    public static final int TYPE_CITY = 2;
    public static final int TYPE_SCHOOL = 3;

    @BindView(R.id.vg_blank)
    protected LinearLayout vgBlank;
    @BindView(R.id.tv_blank)
    protected TextView tvBlank;

    /**
     * type defaults to TYPE_SUGGEST, and page is 1-based.
     */
    protected int type = 0;
    protected int page = 1;


    /**
     * Works both before and after the views exist. On a fresh instance only the field is stored,
     * and getAdapter and initData read it later. On a showing fragment it also updates the
     * adapter's suggest flag and the blank text. Returns this for chaining.
     */
    public MomentListFragment setType(int type) {
        this.type = type;
        if (adapter != null) { // 类型改变时也要改变适配器
            adapter.setSuggest(type == TYPE_SUGGEST || type == TYPE_CITY || type == TYPE_SCHOOL);
        }
        if (tvBlank != null) {
            tvBlank.setText(getEmptyText());
        }
        return this;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_moment_list;
    }

    @Override
    public MomentAdapter getAdapter() {
        // Builds the adapter only while the field is still null and otherwise returns the existing
        // one. Because of that, the suggest flag is taken from the current type here, and setType
        // keeps it in sync afterwards.
        if (adapter == null) {
            return new MomentAdapter(mContext, false)
                    .setSuggest(type == TYPE_SUGGEST || type == TYPE_CITY || type == TYPE_SCHOOL);
        }
        return adapter;
    }

    @Override
    protected RecyclerView.ItemDecoration getDivider() {
        // Needs adapter to be set already, since the divider comes from it.
        return adapter.getDivider();
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return true;
    }

    protected String getEmptyText() {
        switch (type) {
            case TYPE_SUGGEST:
                return "暂时还没有推荐哦";
            case TYPE_ATTENTION:
                return "你还没有关注的人哦";
            case TYPE_CITY:
                return "暂时还没有本地动态哦";
            case TYPE_SCHOOL:
                return "暂时还没有同校动态哦";
            default:
                return "暂时还没有动态哦";
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Maps the feed constant to the value sent to the server; for example TYPE_CITY (2) sends
     * "city". Any unknown type sends an empty string.
     */
    private String getType() {
        switch (type) {
            case TYPE_ATTENTION:
                return "guan";
            case TYPE_CITY:
                return "city";
            case TYPE_SCHOOL:
                return "school";
            case TYPE_SUGGEST:
                return "tui";
            default:
                return "";
        }
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // The text is set here as well because setType may have run before tvBlank was bound.
        tvBlank.setText(getEmptyText());

        // 滑出可见区域时释放视频
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 控制视频播放区域
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                int first = manager.findFirstVisibleItemPosition();
                int last = manager.findLastVisibleItemPosition();
                // A negative play position means nothing is playing. The tag check limits the
                // release to players started from MomentAdapter. Example: rows 3 to 7 are visible
                // and position 9 is playing, so 9 > last and the video is released.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //对应的播放列表TAG
                    if (GSYVideoManager.instance().getPlayTag().equals(MomentAdapter.class.getName())
                            && (position < first || position > last)) {
                        //滑出屏幕上下方时释放，全屏时除外
                        if (GSYVideoManager.isFullState(getActivity())) {
                            // While the player is full screen it keeps playing even though its row
                            // has scrolled away.
                            return;
                        }
                        // After all videos are released, every row is rebound.
                        GSYVideoManager.releaseAllVideos();
                        ((MomentAdapter) adapter).notifyDataSetChanged();
                    }
                }

            }
        });

        // Only follow and like are overridden here; each goes to its API helper below.
        adapter.setOnMomentItemClickListener(new OnMomentItemListener(adapter, mContext) {
            @Override
            public void onFollowClick(ImageView imageView, MomentModel data) {
                apiFollow(imageView, data);
            }

            @Override
            public void onLikeClick(View view, int position, MomentModel data) {
                apiLike(position, data);
            }
        });

        // The square button is updated only when the host is MainActivity, since the cast needs
        // that host type.
        if (mContext instanceof MainActivity) {
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    ((MainActivity) mContext).setSquareButtonText(isNeedChangeSquareButtonToRefresh());
                }
            });
        }
        firstTimeLoadData();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded to GSYVideoManager so playback follows the fragment's
        // lifecycle.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        // Pairs with the register call in initData, so events stop arriving after destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is advanced before the request, and the failure paths step it back. Example: page 3
        // is loaded, load-more asks for 4, and on an error page returns to 3.
        page++;
        getMomentList(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // doClear is true, so the old rows stay on screen until a successful response clears them
        // in onNext.
        page = 1;
        getMomentList(true);
    }

    @Override
    public void initEvent() {

    }

    /**
     * Starts the first load as an automatic refresh of the refresh layout rather than a direct
     * request. Subclasses can override it.
     */
    protected void firstTimeLoadData() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onItemClick(View view, int position, MomentModel data) {
    }

    /**
     * Runs on the main thread. Every registered list receives each event, including events this
     * fragment posts itself from apiLike and apiFollow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUINeedChange(MomentEvent event) {

        // Actions 1 to 3 match rows by moment id, and every row with that id is handled; action 4
        // matches by user id.
        if (event.getAction() == 1 || event.getAction() == 2 || event.getAction() == 3) {
            // 找到id相同的动态再处理
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                if (adapter.getData(i).getId() == event.getMomentModel().getId()) {
                    switch (event.getAction()) {
                        case 1: // 点赞、取消赞
                            adapter.getData(i).setZan_num(event.getMomentModel().getZan_num());
                            // 点赞个数、点赞id得改
                            adapter.getData(i).setZan_id(event.getMomentModel().getZan_id());
                            adapter.notifyDataSetChanged();
                            break;
                        case 2: // 评论
                            adapter.getData(i).setPing_num(event.getMomentModel().getPing_num());
                            adapter.notifyDataSetChanged();
                            break;
                        case 3: // 删除动态
                            adapter.deleteDataWithAnim(i);
                            break;
                    }
                }
            }
        } else if (event.getAction() == 4) {
            // 更新同一用户所有动态的关注状态
            for (MomentModel momentModel : ((MomentAdapter) adapter).getDataList()) {
                if (momentModel.getUser().getId() == event.getMomentModel().getUser().getId()) {
                    momentModel.getUser().setGuan_id(event.getMomentModel().getUser().getGuan_id());
                    momentModel.setGuan_id(event.getMomentModel().getUser().getGuan_id());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads page and type at the moment of the call, so callers must update page first, as
     * onRefresh and onLoadMore do. Subclasses can supply another endpoint.
     */
    protected Observable<BaseJsonBean<PageBean<MomentModel>>> getApi() {
        return api().getMomentList(Config.Token, page, getType());
    }

    /**
     * doClear true means a refresh (page 1, replace rows); false means load-more (append rows).
     */
    protected void getMomentList(final boolean doClear) {
        getApi().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<PageBean<MomentModel>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseJsonBean<PageBean<MomentModel>> response) {
                        // The response can arrive after the view is gone; in that case all UI work
                        // is skipped.
                        if (mContext == null || rv == null) {
                            return;
                        }

                        // Code 1 is success; any other code shows the server message.
                        if (response.getCode() == 1) {
                            if (doClear) {
                                adapter.clearDataList();
                                refreshLayout.finishRefresh();
                                // The refresh time is recorded only for the same three types that
                                // enable suggest mode.
                                if (type == MomentListFragment.TYPE_SUGGEST || type == MomentListFragment.TYPE_CITY || type == MomentListFragment.TYPE_SCHOOL) {
                                    ((MomentAdapter) adapter).setLastRefreshTime(System.currentTimeMillis());
                                }
                            } else {
                                // An empty page during load-more ends paging, and the footer
                                // switches to its no-more-data state.
                                if (response.getData().getData().isEmpty()) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                            // After a refresh the list was just cleared, so it now holds only the
                            // new page.
                            adapter.addDataListAndOnlyNotifyThese(response.getData().getData());

                            // Only page 1 scrolls back to the top, which keeps load-more from
                            // jumping the list.
                            if (page == 1) {
                                scrollToTop();
                            }

                            // Visibility depends on the whole list, not just the new page. A
                            // load-more that returns nothing still leaves earlier rows showing.
                            if (adapter.getDataList().isEmpty()) {
                                vgBlank.setVisibility(View.VISIBLE);
                            } else {
                                vgBlank.setVisibility(View.GONE);
                            }
                        } else {
                            showToast(response.getMsg());
                            // A failed refresh keeps the current rows. A failed load-more rolls
                            // page back so the next attempt asks for the same page again.
                            if (doClear) {
                                refreshLayout.finishRefresh(false);
                            } else {
                                page--;
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Same rollback as a non-success code.
                        if (doClear) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            page--;
                            refreshLayout.finishLoadMore(false);
                        }
                        // An error with an empty list shows the blank view with a generic text. That
                        // replaces the type-specific text until setType or initData sets it again.
                        if (adapter.getDataList().isEmpty()) {
                            vgBlank.setVisibility(View.VISIBLE);
                            tvBlank.setText("暂无动态");
                        }
                    }
                });
    }

    /**
     * 点赞
     *
     * @param position 无用
     * @param data     动态模型
     */
    private void apiLike(final int position, MomentModel data) {
        // 点赞响应式
        EventBus.getDefault().post(new MomentEvent(1, data));

        // The event is posted before the request, so every list updates at once, and a failed
        // request only shows a toast. onUINeedChange copies zan_num and zan_id from data, so those
        // fields must already hold the new values when this runs.
        api().changeMomentLike(Config.Token, data.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() != 1) {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 关注
     *
     * @param imageView
     * @param data      动态模型
     */
    private void apiFollow(final ImageView imageView, MomentModel data) {
        // Local state changes only after the server reports success. guan_id 1 flips to 0, and any
        // other value flips to 1; the icon changes with it.
        api().apiFollowSomeone(Config.Token, data.getUser().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            // 修改图片
                            if (data.getUser().getGuan_id() == 1) {
                                imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_follow_pink_not));
                                data.getUser().setGuan_id(0);
                                data.setGuan_id(0);
                            } else {
                                imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_follow_pink_yet));
                                data.getUser().setGuan_id(1);
                                data.setGuan_id(1);
                            }
                            // Posted after the local flip, so receivers copy the new guan_id onto
                            // every row by the same user.
                            EventBus.getDefault().post(new MomentEvent(4, data));
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Called through SquareFragment.OnRefreshToTopListener.
     */
    @Override
    public void refreshToTop() {
        // adapter 尚未初始化时跳过
        if (adapter == null) {
            return;
        }
        scrollToTopAndRefresh();
    }

    /**
     * True once the last visible index passes 10. Example: rows 8 to 11 visible gives 11, which is
     * true; rows 5 to 10 give 10, which is false. A missing list or layout manager gives false.
     */
    public boolean isNeedChangeSquareButtonToRefresh() {
        if (rv == null) {
            return false;
        }
        if (rv.getLayoutManager() == null) {
            return false;
        }

        int lastVisibleItemPosition = ((LinearLayoutManager) rv
                .getLayoutManager()).findLastVisibleItemPosition();

        return lastVisibleItemPosition > 10;
    }
}
