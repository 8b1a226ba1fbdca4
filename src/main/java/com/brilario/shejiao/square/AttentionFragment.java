/*
 * Shows a feed, marked @Deprecated, in a RecyclerView filled from the JSON that GetJsonDataUtil
 * returns for CarParam.json, with pull-to-refresh, load-more, share and option dialogs, and inline
 * video. initDate builds the adapter, then calls initVideo, setRefresh and getList in that order.
 * initVideo must come after the adapter exists because it hands the video helper to the adapter.
 * Scrolling records firstVisibleItem and lastVisibleItem, and both the scroll listener and the
 * small-window quit callback use them to decide whether the playing item is off screen. onDestroy
 * releases the player.
 */
package com.brilario.shejiao.square;

import android.content.Intent;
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
import com.brilario.shejiao.base.BaseFragment;
import com.brilario.shejiao.square.adapter.ZoneListAdapterNew;
import com.brilario.shejiao.square.bean.ZoneListEntity;
import com.brilario.shejiao.util.GetJsonDataUtil;
import com.brilario.shejiao.view.dialog.PromptDialog;
import com.brilario.shejiao.view.dialog.SuccessDialog;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AttentionFragment extends BaseFragment {

    /**
     * The adapter is given mList itself, so the list changes by mutating mList and then calling
     * notifyDataSetChanged.
     */
    private ZoneListAdapterNew mZoneListAdapter;
    private List<ZoneListEntity.DataBeanX.DataBean> mList = new ArrayList<>();
    @BindView(R.id.list_item_recycler)
    RecyclerView lv_video;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    private int pageNum = 1;

    GSYVideoHelper smallVideoHelper;
    GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    LinearLayoutManager linearLayoutManager;

    /**
     * Updated on every scroll callback and 0 before the first one. With items 3 to 6 on screen and
     * position 8 playing, 8 > 6, so the playing item counts as off screen.
     */
    int firstVisibleItem, lastVisibleItem;

    @BindView(R.id.video_full_container)
    FrameLayout videoFullContainer;

    /**
     * Created on first use in OptionInto and reused after that.
     */
    SuccessDialog optionDialog;
    private PromptDialog mPromptDialog;


    @Override
    protected int getContentView() {
        return R.layout.frag_attention;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initDate() {

        // Clicks are routed by the clicked view's id, and only the share and option ids open a
        // dialog; neither handler uses the position.
        mZoneListAdapter = new ZoneListAdapterNew(getActivity(), mList, new ZoneListAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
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
            public void onItemLongClick(View view, int position) {

            }
        });

        // Kept in a field because the scroll listener asks it for the first and last visible
        // positions.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        lv_video.setLayoutManager(linearLayoutManager);
        lv_video.setAdapter(mZoneListAdapter);

        // The helper must exist before getList fills the list, because initVideo passes it to the
        // adapter that binds the items.
        initVideo();
        setRefresh();
        getList();
    }

    private void setRefresh() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh resets the page and empties mList before reloading.
                // finishRefresh(1000) ends the refresh animation after a 1000 ms delay, not when
                // loading ends.
                pageNum = 1;
                mList.clear();
                getList();
                refreshLayout.finishRefresh(1000);
            }
        });

        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Calls getList without clearing, so the parsed items are appended after the
                // existing ones.
                getList();
                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    private void initVideo() {

        // One NormalGSYVideoPlayer serves the whole list through the helper, and full-screen
        // playback is placed in the bound videoFullContainer.
        smallVideoHelper = new GSYVideoHelper(getActivity(), new NormalGSYVideoPlayer(getActivity()));
        smallVideoHelper.setFullViewContainer(videoFullContainer);
        //配置
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        // In full screen the action and status bars are hidden and landscape is locked. The video
        // is cached while it plays.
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
                        Debuger.printfLog("Duration " +
                                smallVideoHelper.getGsyVideoPlayer().getDuration() + " CurrentPosition " +
                                smallVideoHelper.getGsyVideoPlayer().getCurrentPositionWhenPlaying());
                    }

                    @Override
                    public void onQuitSmallWidget(String url, Object... objects) {
                        // When the small window is closed, the player is released only if a
                        // position from the ZoneListAdapterNew tag is playing and lies outside the
                        // last recorded visible range.
                        super.onQuitSmallWidget(url, objects);
                        //大于0说明有播放,//对应的播放列表TAG
                        if (smallVideoHelper.getPlayPosition() >= 0 && smallVideoHelper.getPlayTAG().equals("ZoneListAdapterNew")) {
                            //当前播放的位置
                            int position = smallVideoHelper.getPlayPosition();
                            //不可视的时候
                            if (position < firstVisibleItem || position > lastVisibleItem) {
                                //释放掉视频
                                smallVideoHelper.releaseVideoPlayer();
                                // Rebinds every item once the player has been released.
                                mZoneListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        // The helper gets this configuration, and the same helper and builder go to the adapter so
        // its items play through them.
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

        // Only non-negative play positions from the ZoneListAdapterNew tag are handled. A playing
        // item that leaves the visible range goes to a small window, and one that returns goes
        // back to normal.
        lv_video.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These refresh the fields that the onQuitSmallWidget callback also reads.
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                Debuger.printfLog("firstVisibleItem " + firstVisibleItem + "" + " lastVisibleItem " + lastVisibleItem);
                //大于0说明有播放,//对应的播放列表TAG
                if (smallVideoHelper.getPlayPosition() >= 0 && smallVideoHelper.getPlayTAG().equals("ZoneListAdapterNew")) {
                    //当前播放的位置
                    int position = smallVideoHelper.getPlayPosition();
                    //不可视的时候
                    if ((position < firstVisibleItem || position > lastVisibleItem)) {
                        //如果是小窗口就不需要处理
                        if (!smallVideoHelper.isSmall() && !smallVideoHelper.isFull()) {
                            //小窗口
                            int size = CommonUtil.dip2px(getActivity(), 150);
                            // Runs only when the player is neither small nor full. The window is
                            // 150 dp square, e.g. 300 x 300 px on a screen of density 2.0.
                            smallVideoHelper.showSmallVideo(new Point(size, size), true, true);
                        }
                    } else {
                        //如果滑动可视的时候
                        if (smallVideoHelper.isSmall()) {
                            // Scrolling the playing item back into view restores it from the small
                            // window into the list.
                            smallVideoHelper.smallVideoToNormal();
                        }
                    }

                }
            }

        });

    }

    private void shareInto() {
        // Each call builds a new share dialog.
        SuccessDialog dialog = new SuccessDialog(getActivity(), R.style.SucessDialog, R.layout.dialog_share);
        Window window = dialog.getWindow();
        // Zero padding with a MATCH_PARENT width lets the dialog span the bottom edge of the
        // screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        dialog.findViewById(R.id.widget_share_wx).setOnClickListener(view -> {
            // 分享好友
        });
        dialog.findViewById(R.id.widget_share_wxPyq).setOnClickListener(view -> {
            // 分享朋友圈
        });
        // Cancel only dismisses this dialog instance.
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(view -> dialog.dismiss());
    }

    private void OptionInto() {
        if (optionDialog == null) {
            optionDialog = new SuccessDialog(getActivity(), R.style.SucessDialog, R.layout.dialog_user_page_option);

        }
        // The window layout and click listeners are applied again each time the cached dialog is
        // shown.
        Window window = optionDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Unlike the share dialog, this one can't be closed by touching outside it, only through
        // its buttons.
        optionDialog.setCanceledOnTouchOutside(false);
        optionDialog.show();
        optionDialog.findViewById(R.id.vg_hide_myself).setOnClickListener(view -> {
            // 隐藏我自己

        });
        // Block closes the option dialog first and then asks for confirmation in a separate
        // prompt.
        optionDialog.findViewById(R.id.vg_block).setOnClickListener(view -> {
            optionDialog.dismiss();
            showNoticeDialog();

        });
        optionDialog.findViewById(R.id.vg_tip_off).setOnClickListener(view -> {

        });
        optionDialog.findViewById(R.id.btn_cancel).setOnClickListener(view -> optionDialog.dismiss());

    }

    private void showNoticeDialog() {
        // Built once with its title, content and two buttons, each of which only dismisses the
        // prompt.
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(getActivity(), R.style.PromptDialog);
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
        // hintmNegativeBtn(true) is applied after every show, not just when the prompt is built.
        mPromptDialog.show();
        mPromptDialog.hintmNegativeBtn(true);
    }


    /**
     * Parses the whole JSON text with Gson into a ZoneListEntity on every call and appends its
     * nested data list to mList.
     */
    public void getList() {
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        String json = getJsonDataUtil.getJson(getActivity(), "CarParam.json");
        Gson gson = new Gson();
        ZoneListEntity mCarParamEntity = gson.fromJson(json, ZoneListEntity.class);

        mList.addAll(mCarParamEntity.getData().getData());
        // Loops over all of mList, so items already present get their item type set again as well.
        for (ZoneListEntity.DataBeanX.DataBean s : mList) {
            // Copies each item's type field into its item type.
            s.setItemType(s.getType());
        }
        mZoneListAdapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        smallVideoHelper.releaseVideoPlayer();
        GSYVideoManager.releaseAllVideos();
    }
}
