/*
 * Shows a two-column staggered feed whose items are parsed from bundled JSON, with inline video
 * handled by one GSYVideoHelper that the adapter also uses. initDate creates the adapter over
 * mList, sets the layout manager, wires the video helper and scroll listeners, installs the
 * refresh handlers and loads the first data. While the list scrolls, the visible range is computed
 * across both columns. If the playing item, tagged "ZoneListAdapterNew", leaves that range, the
 * video shrinks to a 150 dp floating window, and it returns to normal size once the item is
 * visible again. onDestroy releases the players.
 */
package com.brilario.shejiao.square;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.brilario.shejiao.square.adapter.ZoneFindListAdapter;
import com.brilario.shejiao.square.bean.ZoneListEntity;
import com.brilario.shejiao.util.GetJsonDataUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class FindFragment extends BaseFragment {
    @BindView(R.id.list_item_recycler)
    RecyclerView lv_video;
    @BindView(R.id.video_full_container)
    FrameLayout videoFullContainer;
    private ZoneFindListAdapter mZoneListAdapter;
    /**
     * The adapter receives this same list, so getList appends to it in place and then only needs
     * to notify the adapter.
     */
    private List<ZoneListEntity.DataBeanX.DataBean> mList = new ArrayList<>();
    private int pageNum = 1;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;

    @Override
    protected int getContentView() {
        return R.layout.frag_find;
    }

    @Override
    protected void initView(View root) {


    }

    @Override
    protected void initDate() {
        //创建并设置Adapter
        mZoneListAdapter = new ZoneFindListAdapter(getActivity(), mList);
         linearLayoutManager = new LinearLayoutManager(getActivity());
        // Two vertical spans; the scroll listener below casts to this manager type, so it must
        // stay a StaggeredGridLayoutManager.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        lv_video.setLayoutManager(manager);

        lv_video.setAdapter(mZoneListAdapter);
        initVideo();
        setRefresh();
        getList();
    }
    private void setRefresh(){
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {     //刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing before getList makes a refresh replace the items instead of adding to
                // them.
                pageNum = 1;
                mList.clear();
                getList();
                // The spinner stops after a fixed 1000 ms delay, not when loading completes;
                // getList runs synchronously anyway.
                refreshLayout.finishRefresh(1000);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more appends the parsed file to mList again, without clearing it first.
                getList();
                refreshLayout.finishLoadMore(1000);
            }
        });
    }
    GSYVideoHelper smallVideoHelper;
    GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    LinearLayoutManager linearLayoutManager;
    /**
     * Written by the second scroll listener and read in onQuitSmallWidget; both stay 0 until the
     * list has scrolled once.
     */
    int firstVisibleItem, lastVisibleItem;
    private void initVideo(){
        //小视频帮助类
        smallVideoHelper = new GSYVideoHelper(getActivity(), new NormalGSYVideoPlayer(getActivity()));

        //需要全屏的父布局
        smallVideoHelper.setFullViewContainer(videoFullContainer);
        //配置
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        // Playback hides the action and status bars, allows locking in full screen, caches while
        // playing, picks full-screen orientation from the video size, animates the switch and
        // locks landscape.
        gsySmallVideoHelperBuilder.setHideActionBar(true)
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
                        //大于0说明有播放,//对应的播放列表TAG
                        if (smallVideoHelper.getPlayPosition() >= 0 && smallVideoHelper.getPlayTAG().equals("ZoneListAdapterNew")) {
                            //当前播放的位置
                            int position = smallVideoHelper.getPlayPosition();
                            //不可视的时候
                            if (position < firstVisibleItem || position > lastVisibleItem) {
                                // When the small window is closed while its item is off screen,
                                // the player is released and every row is rebound so none still
                                // shows it as playing.
                                smallVideoHelper.releaseVideoPlayer();
                                mZoneListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

        // The helper and the adapter share this builder, so videos started from rows use these
        // options and callbacks.
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);


        mZoneListAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
        //设置点击监听
        mZoneListAdapter.setOnItemClickListener(new ZoneFindListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(getActivity(), "click " + position, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onItemLongClick(View view, int position) {
                Toast.makeText(getActivity(), "long click " + position, Toast.LENGTH_SHORT).show();
            }
        });

        //监听滚动，配置滚动自动播放小视频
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

                // findFirst/LastVisibleItemPositions return one entry per span, so the minimum of
                // the firsts and maximum of the lasts give the full visible range; e.g. firsts [4,
                // 5] and lasts [9, 8] give 4..9.
                StaggeredGridLayoutManager gridManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                int[] firstPositions = gridManager.findFirstVisibleItemPositions(null);
                int[] lastPositions = gridManager.findLastVisibleItemPositions(null);
                firstVisibleItem = firstPositions[0];
                lastVisibleItem = lastPositions[0];
                for (int i = 1; i < firstPositions.length; i++) {
                    firstVisibleItem = Math.min(firstVisibleItem, firstPositions[i]);
                    lastVisibleItem = Math.max(lastVisibleItem, lastPositions[i]);
                }
                Debuger.printfLog("firstVisibleItem " + firstVisibleItem + " lastVisibleItem " + lastVisibleItem);
                //大于0说明有播放,//对应的播放列表TAG
                if (smallVideoHelper.getPlayPosition() >= 0 && smallVideoHelper.getPlayTAG().equals("ZoneListAdapterNew")) {
                    //当前播放的位置
                    int position = smallVideoHelper.getPlayPosition();
                    //不可视的时候
                    if (position < firstVisibleItem || position > lastVisibleItem) {
                        //如果是小窗口就不需要处理
                        if (!smallVideoHelper.isSmall() && !smallVideoHelper.isFull()) {
                            //小窗口
                            int size = CommonUtil.dip2px(getActivity(), 150);
                            // size is 150 dp converted to pixels, so the floating window is square
                            // at that size on every screen density.
                            smallVideoHelper.showSmallVideo(new Point(size, size), true, true);
                        }

                    } else {
                        // Back in view, a shrunk video is returned to normal; a video already at
                        // normal size is left as it is.
                        if (smallVideoHelper.isSmall()) {
                            smallVideoHelper.smallVideoToNormal();
                        }
                    }
                }
            }
        });
    }
    public void getList() {

        // Data comes from the JSON text that GetJsonDataUtil returns for "CarParam.json", not from
        // a network call; Gson maps it to ZoneListEntity and the inner data list is appended.
        String json= new GetJsonDataUtil().getJson(getActivity(),"CarParam.json");
        Gson gson = new Gson();
        ZoneListEntity mCarParamEntity = gson.fromJson(json,ZoneListEntity.class);

        mList.addAll(mCarParamEntity.getData().getData());
        for (ZoneListEntity.DataBeanX.DataBean data : mList
             ) {

            // Copies each entry's type into its item type; the loop covers the whole list, so
            // earlier entries are set again on every call.
            data.setItemType(data.getType());
        }

        // A full notify is used because items are only ever appended in bulk or cleared.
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
        // Releases this helper's player first, then all videos held by GSYVideoManager, so nothing
        // keeps playing after the fragment is gone.
        smallVideoHelper.releaseVideoPlayer();
        GSYVideoManager.releaseAllVideos();
    }
}
