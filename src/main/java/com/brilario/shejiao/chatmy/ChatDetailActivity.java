/*
 * Shows a feed of posts in a RecyclerView, filled from CarParam.json by getList, with
 * pull-to-refresh, load-more, and bottom-sheet dialogs for sharing, options and blacklisting.
 * initView creates the adapter, then runs initVideo, then setRefresh, then the first getList.
 * initVideo must run after the adapter exists, because it hands the GSYVideoHelper and its builder
 * to mZoneListAdapter. A scroll listener keeps firstVisibleItem and lastVisibleItem current. These
 * fields decide whether a video playing under the tag "ZoneListAdapterNew" shrinks into a floating
 * window, returns to normal, or is released when that window closes.
 */
package com.brilario.shejiao.chatmy;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseActivity;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.base.instant.click.ClickView;
import com.brilario.shejiao.square.adapter.ZoneListAdapterNew;
import com.brilario.shejiao.square.bean.ZoneListEntity;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.GetJsonDataUtil;
import com.brilario.shejiao.view.dialog.PromptDialog;
import com.brilario.shejiao.view.dialog.SuccessDialog;

import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.rc_fr_conversation)
public class ChatDetailActivity extends BaseActivity {

    @BindView(R.id.list_item_recycler)
    RecyclerView lv_video;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.video_full_container)
    FrameLayout videoFullContainer;

    //    动态
    private ZoneListAdapterNew mZoneListAdapter;
    /**
     * The adapter is given this same list, so every change to it must be followed by a notify call
     * for the rows to match.
     */
    private List<ZoneListEntity.DataBeanX.DataBean> mList = new ArrayList<>();
    private PromptDialog mPromptDialog;
    private int pageNum = 1;
    /**
     * 播放的帮助类
     */
    GSYVideoHelper smallVideoHelper;
    GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    /**
     * Visible row range, updated only by the second scroll listener; both stay 0 until the first
     * scroll event.
     */
    int firstVisibleItem, lastVisibleItem;
    LinearLayoutManager linearLayoutManager;
    /**
     * Created on the first option tap and then reused for later taps.
     */
    SuccessDialog optionDialog;

    @Override
    protected void initView() {
        DebugLog.e("----kanjigugu===");
        // Only share and option taps on an item do anything, and pos is ignored, so every item
        // opens the same dialogs.
        mZoneListAdapter = new ZoneListAdapterNew(ChatDetailActivity.this, mList, new ZoneListAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                switch (view.getId()) {
                    case R.id.tv_zan:
                        break;
                    case R.id.tv_share:
                        shareInto();
                        break;
                    case R.id.tv_ping:
                        break;
                    case R.id.iv_option:
                        OptionInto();
                        break;
                }
            }

            @Override
            public void onItemLongClick(View view, int pos) {
            }
        });
        // Kept as a field because the scroll listener asks it for the visible positions.
        linearLayoutManager= new LinearLayoutManager(this);
        lv_video.setLayoutManager(linearLayoutManager);
        lv_video.setAdapter(mZoneListAdapter);
        // The adapter must exist before this call, because initVideo passes the helper to it.
        initVideo();
        setRefresh();

        getList();
    }

    /**
     * Reads "CarParam.json" and appends its entries to mList. Refresh clears the list first;
     * load-more adds the same entries again.
     */
    public void getList() {
        String json = new GetJsonDataUtil().getJson(ChatDetailActivity.this, "CarParam.json");
        Gson gson = new Gson();
        ZoneListEntity mCarParamEntity = gson.fromJson(json, ZoneListEntity.class);
        // The JSON must parse into an entity whose data is non-null, since getData() is chained
        // with no checks.
        mList.addAll(mCarParamEntity.getData().getData());
        // Copies each entry's type into its item type. The loop walks all of mList, so entries
        // from earlier loads are set again too.
        for (ZoneListEntity.DataBeanX.DataBean item:mList) {
            item.setItemType(item.getType());
        }
        mZoneListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }

    /**
     * The header's option button opens the same dialog as an item's option button.
     */
    @ClickView({R.id.iv_back,R.id.iv_option})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_option:
                OptionInto();
                break;
        }
    }

    /*
     * 分享
     * */
    private void shareInto() {
        // Unlike optionDialog, a new share dialog is built on every tap.
        SuccessDialog successDialog = new SuccessDialog(this, R.style.SucessDialog, R.layout.dialog_share);
        Window window = successDialog.getWindow();
        // Zero padding, bottom gravity and MATCH_PARENT width make the dialog a full-width sheet
        // along the bottom edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // A touch outside does not close the sheet; only the cancel button does.
        successDialog.setCanceledOnTouchOutside(false);
        successDialog.show();
        successDialog.findViewById(R.id.widget_share_wx).setOnClickListener(v -> {

        });
        successDialog.findViewById(R.id.widget_share_wxPyq).setOnClickListener(v -> {

        });
        successDialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> successDialog.dismiss());
    }

    private void OptionInto() {
        // Listeners are set again on every call; each one replaces the previous one, so a reused
        // dialog does not stack handlers.
        if (optionDialog == null) {
            optionDialog = new SuccessDialog(this, R.style.SucessDialog, R.layout.dialog_user_page_option);
        }
        Window window = optionDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        optionDialog.setCanceledOnTouchOutside(false);
        optionDialog.show();
        optionDialog.findViewById(R.id.vg_hide_myself).setOnClickListener(v -> {

        });
        optionDialog.findViewById(R.id.vg_block).setOnClickListener(v -> {
            // The option sheet closes first, so only the confirmation prompt is on screen.
            optionDialog.dismiss();
            showNoticeDialog();
        });
        optionDialog.findViewById(R.id.vg_tip_off).setOnClickListener(v -> {

        });
        optionDialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> optionDialog.dismiss());
    }

    private void showNoticeDialog() {

        // Texts and listeners are set only when the prompt is first built; later calls just show
        // it again.
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(this, R.style.PromptDialog);
            mPromptDialog.setTitleText("确定将对方加入黑名单？");
            mPromptDialog.dismiss();
            mPromptDialog.setContentText("可在“我的-设置-黑名单中移除”");
            mPromptDialog.setPositiveListener("确定", new PromptDialog.OnPositiveListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                }
            });
            mPromptDialog.setNegativeListener("取消", new PromptDialog.OnNegativeListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        mPromptDialog.show();
        mPromptDialog.hintmNegativeBtn(true);
    }

    private void setRefresh() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing before getList leaves the list with exactly one copy of the file's
                // entries after a refresh.
                pageNum = 1;
                mList.clear();
                getList();
                // Ends the refresh animation after a 1000 ms delay. The data itself is already
                // loaded synchronously at that point.
                refreshLayout.finishRefresh(1000);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getList();
                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    private void initVideo() {

        // The helper owns its own NormalGSYVideoPlayer and plays every list video through it.
        smallVideoHelper = new GSYVideoHelper(this, new NormalGSYVideoPlayer(this));
        //配置
        smallVideoHelper.setFullViewContainer(videoFullContainer);
        //需要UI隐藏的时候，可以全局设置，这样播放内定义的所有视频，都不会有这些个按键显示，当然你也可以单独配置
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        // These options apply to every video the adapter plays through this helper, unless an item
        // configures its own.
        gsySmallVideoHelperBuilder
                .setHideActionBar(true)//顶部
                .setHideStatusBar(true)//状态栏
                .setNeedLockFull(true)//锁全屏
                .setCacheWithPlay(true)//播放缓存
                .setAutoFullWithSize(true)//全屏自动旋转
                .setShowFullAnimation(true)//全屏动画
                .setLockLand(true)//锁定全屏后横屏
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        Debuger.printfLog("Duration " + smallVideoHelper.getGsyVideoPlayer().getDuration() + " CurrentPosition " + smallVideoHelper.getGsyVideoPlayer().getCurrentPositionWhenPlaying());
                    }

                    @Override
                    public void onQuitSmallWidget(String url, Object... objects) {
                        // When the floating window closes while this list's playing row is outside
                        // firstVisibleItem..lastVisibleItem, the player is released and all rows
                        // rebound. If the row is still visible, playback stays.
                        super.onQuitSmallWidget(url, objects);
                        //大于0说明有播放,//对应的播放列表TAG
                        if (smallVideoHelper.getPlayPosition() >= 0 && smallVideoHelper.getPlayTAG().equals("ZoneListAdapterNew")) {
                            //当前播放的位置
                            int position = smallVideoHelper.getPlayPosition();
                            //不可视的是时候
                            if ((position < firstVisibleItem || position > lastVisibleItem)) {
                                //释放掉视频
                                smallVideoHelper.releaseVideoPlayer();
                                mZoneListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        // The builder is attached here before the adapter receives the helper, so the adapter's
        // first bind sees the full configuration.
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);

        mZoneListAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);

        lv_video.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        //监听滑动事件
        lv_video.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both values are -1 (RecyclerView.NO_POSITION) when the list has no visible rows.
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                Debuger.printfLog("firstVisibleItem " + firstVisibleItem + " lastVisibleItem " + lastVisibleItem);

                //大于0说明有播放
                if (smallVideoHelper.getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = smallVideoHelper.getPlayPosition();
                    //对应的播放列表TAG

                    if (smallVideoHelper.getPlayTAG().equals("ZoneListAdapterNew")) {
                        // For example, with rows 3 to 6 visible and row 8 playing, the else branch
                        // shrinks the video. Scrolling back until 8 lies within the range restores
                        // normal playback.
                        if (position >= firstVisibleItem && position <= lastVisibleItem) {

                            //如果滑回来了，小窗口恢复正常播放
                            if (smallVideoHelper.isSmall()) {
                                smallVideoHelper.smallVideoToNormal();
                            }

                        } else {
                            // Shrinking happens only from the normal state. Full-screen playback
                            // is left alone, and repeated scroll events do not rebuild an existing
                            // small window.
                            if (!smallVideoHelper.isSmall() && !smallVideoHelper.isFull()) {
                                // 150 dp is converted to pixels for the screen density, giving a
                                // square floating window.
                                int size = CommonUtil.dip2px(ChatDetailActivity.this, 150);
                                //小窗口
                                smallVideoHelper.showSmallVideo(new Point(size, size), true, true);
                            }
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper's player is released first, then every video still held by GSYVideoManager.
        smallVideoHelper.releaseVideoPlayer();
        GSYVideoManager.releaseAllVideos();
    }
}
