/*
 * Shows a feed of zone posts in a RecyclerView, built from the JSON that GetJsonDataUtil returns
 * for CarParam.json and parsed with Gson. Pull-to-refresh clears the list and reloads it, and
 * load-more appends the parsed items again. One GSYVideoHelper, shared with ZoneListAdapterNew,
 * plays row videos. A scroll listener records the first and last visible positions into fields
 * that onQuitSmallWidget also reads. When the playing row scrolls out of view, playback shrinks to
 * a small floating window, and it returns to normal when the row comes back. Row and toolbar
 * buttons open bottom-sheet dialogs for sharing and options, and onDestroy releases the players.
 */
package com.brilario.shejiao.main;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.brilario.shejiao.util.GetJsonDataUtil;
import com.brilario.shejiao.view.dialog.PromptDialog;
import com.brilario.shejiao.view.dialog.SuccessDialog;

import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.activity_friend_zone)
public class FriendZoneActivity extends BaseActivity {


    @BindView(R.id.list_item_recycler)
    RecyclerView lv_video;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.video_full_container)
    FrameLayout videoFullContainer;
    private ZoneListAdapterNew mZoneListAdapter;

    /**
     * The adapter is given this list. getList and the refresh handler change it and then rely on
     * notifyDataSetChanged.
     */
    private List<ZoneListEntity.DataBeanX.DataBean> mList = new ArrayList<>();
    private int pageNum = 1;

    LinearLayoutManager linearLayoutManager;
    GSYVideoHelper smallVideoHelper;
    GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    SuccessDialog optionDialog;

    @Override
    protected void initView() {

        // Row clicks are routed by view id: tv_share opens the share sheet and iv_option opens the
        // option sheet.
        mZoneListAdapter = new ZoneListAdapterNew(this, mList, new ZoneListAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_zan:

                        break;
                    case R.id.tv_ping:

                        break;
                    case R.id.tv_share:
                        shareInto();

                        break;
                    case R.id.iv_option:
                        OptionInto();
                        break;
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // The manager is kept in a field because the scroll listener asks it for the visible
        // positions.
        linearLayoutManager = new LinearLayoutManager(this);
        lv_video.setLayoutManager(linearLayoutManager);

        lv_video.setAdapter(mZoneListAdapter);

        // Must run after the adapter is created, because initVideo passes the helper to
        // mZoneListAdapter. Called earlier, that field would still be null.
        initVideo();

        setRefresh();

        getList();
    }


    public void getList() {

        String json = new GetJsonDataUtil().getJson(FriendZoneActivity.this, "CarParam.json");
        Gson gson = new Gson();
        ZoneListEntity mCarParamEntity = gson.fromJson(json, ZoneListEntity.class);
        // addAll appends, so each call grows the list. A file with 5 posts gives 5 after the first
        // load and 10 after one load-more; a refresh clears first and brings it back to 5.
        mList.addAll(mCarParamEntity.getData().getData());
        // Copies each bean's type into its item type for every element, including those added by
        // earlier calls.
        for (ZoneListEntity.DataBeanX.DataBean bean : mList) {
            bean.setItemType(bean.getType());
        }
        mZoneListAdapter.notifyDataSetChanged();
    }

    private void shareInto() {
        // A new share dialog is built on every call.
        SuccessDialog successDialog = new SuccessDialog(this, R.style.SucessDialog, R.layout.dialog_share);
        Window window = successDialog.getWindow();
        // Zero padding plus MATCH_PARENT width and bottom gravity make the dialog a full-width
        // sheet along the bottom edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Tapping outside does not close it; only btn_cancel dismisses it.
        successDialog.setCanceledOnTouchOutside(false);
        successDialog.show();
        successDialog.findViewById(R.id.widget_share_wx).setOnClickListener((view) -> {
        });
        successDialog.findViewById(R.id.widget_share_wxPyq).setOnClickListener((view) -> {
        });
        successDialog.findViewById(R.id.btn_cancel).setOnClickListener((view) -> {
            successDialog.dismiss();
        });

    }

    private void OptionInto() {
        // The option dialog is built once and reused. Its listeners are set again on each show,
        // and each setOnClickListener replaces the previous one.
        if (optionDialog == null) {
            optionDialog = new SuccessDialog(this, R.style.SucessDialog, R.layout.dialog_user_page_option);
        }

        Window window = optionDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        optionDialog.setCanceledOnTouchOutside(false);
        optionDialog.show();
        optionDialog.findViewById(R.id.vg_hide_myself).setOnClickListener((view) -> {
        });
        // Closes the option sheet before the blacklist confirmation opens, so only one dialog is
        // on screen.
        optionDialog.findViewById(R.id.vg_block).setOnClickListener((view) -> {
            optionDialog.dismiss();
            showNoticeDialog();
        });
        optionDialog.findViewById(R.id.vg_tip_off).setOnClickListener((view) -> {
        });
        optionDialog.findViewById(R.id.btn_cancel).setOnClickListener((view) -> {
            optionDialog.dismiss();
        });

    }

    /**
     * Built lazily on first use in showNoticeDialog and reused afterwards.
     */
    private PromptDialog mPromptDialog;

    private void showNoticeDialog() {
        if (mPromptDialog == null) {
            // The title, content and both button listeners are set only when the dialog is first
            // created.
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

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }

    /**
     * The toolbar iv_option opens the same option sheet as a row's option button.
     */
    @ClickView({R.id.iv_back, R.id.iv_option})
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

    private void setRefresh() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh resets pageNum, empties the list and reloads it from scratch.
                pageNum = 1;
                mList.clear();
                getList();
                // SmartRefreshLayout ends the refresh animation after a 1000 ms delay.
                refreshLayout.finishRefresh(1000);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more appends another parsed copy of the same file to the list.
                getList();
                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    private void initVideo() {

        // One NormalGSYVideoPlayer is shared by every row. Full-screen playback is shown in
        // videoFullContainer.
        smallVideoHelper = new GSYVideoHelper(this, new NormalGSYVideoPlayer(this));
        smallVideoHelper.setFullViewContainer(videoFullContainer);
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        gsySmallVideoHelperBuilder
                .setHideActionBar(true)
                .setHideStatusBar(true)
                .setNeedLockFull(true)
                .setCacheWithPlay(true)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(true)
                .setLockLand(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        Debuger.printfLog("Duration " + smallVideoHelper.getGsyVideoPlayer().getDuration() + " CurrentPosition " + smallVideoHelper.getGsyVideoPlayer().getCurrentPositionWhenPlaying());
                    }

                    @Override
                    public void onQuitSmallWidget(String url, Object... objects) {
                        super.onQuitSmallWidget(url, objects);
                        if (smallVideoHelper.getPlayPosition() >= 0) {
                            if (smallVideoHelper.getPlayTAG().equals("ZoneListAdapterNew")) {
                                //当前播放的位置
                                int position = smallVideoHelper.getPlayPosition();
                                //不可视的时候
                                if ((position < firstVisibleItem || position > lastVisibleItem)) {
                                    //重置一切
                                    smallVideoHelper.releaseVideoPlayer();
                                    mZoneListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
        // The same builder is attached to the helper and passed to the adapter with it, so both
        // use one set of options.
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        mZoneListAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);

        lv_video.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        lv_video.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These fields are refreshed on every scroll and are also read by
                // onQuitSmallWidget.
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                Debuger.printfLog("firstVisibleItem " + firstVisibleItem + " lastVisibleItem " + lastVisibleItem);
                //大于0说明有播放
                if (smallVideoHelper.getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = smallVideoHelper.getPlayPosition();
                    if (smallVideoHelper.getPlayTAG().equals("ZoneListAdapterNew")) {
                        //不可视的时候切换为小窗口
                        if (position < firstVisibleItem || position > lastVisibleItem) {
                            if (smallVideoHelper.isSmall()) {
                                return;
                            }
                            //证明还在全屏，不处理
                            if (smallVideoHelper.isFull()) {
                                return;
                            }
                            // The small window is a square 150 dp on each side, converted to
                            // pixels for the screen density.
                            int size = CommonUtil.dip2px(FriendZoneActivity.this, 150);
                            smallVideoHelper.showSmallVideo(new Point(size, size), true, true);
                        } else {
                            // Once the playing row is back in the visible range, a small window
                            // returns to the normal in-row player.
                            if (smallVideoHelper.isSmall()) {
                                smallVideoHelper.smallVideoToNormal();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Both are 0 until the first onScrolled call writes them.
     */
    int firstVisibleItem, lastVisibleItem;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper's player first, then every video GSYVideoManager still holds.
        smallVideoHelper.releaseVideoPlayer();
        GSYVideoManager.releaseAllVideos();
    }
}
