/*
 * Binds one video post row: it fills in the author and description, loads a cover with Glide and
 * hands the cover, container and play button to a GSYVideoHelper shared by the list.
 * setVideoHelper must be called before onBind; otherwise the row shows only the cover and hides
 * the play button. A play tap records this row as the helper's play target, refreshes the adapter
 * so every row rebinds against it, then sets title and URL on the shared builder and starts
 * playback.
 */
package com.brilario.shejiao.square.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brilario.shejiao.R;
import com.brilario.shejiao.square.bean.ZoneListEntity;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

/**
 * 视频动态行（item_zone_video）：显示封面和播放按钮，点播放时由列表共用的 GSYVideoHelper 在本行容器里播放，
 * 播放标记为 ZoneListAdapterNew.TAG 和行位置
 */
public class RecyclerItemViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final FrameLayout listItemContainer;
    private final ImageView listItemBtn;
    private final TextView tvName;
    private final TextView tvContent;
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    private RecyclerView.Adapter recyclerBaseAdapter;

    public RecyclerItemViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        listItemContainer = itemView.findViewById(R.id.list_item_container);
        listItemBtn = itemView.findViewById(R.id.list_item_btn);
        tvName = itemView.findViewById(R.id.tv_name);
        tvContent = itemView.findViewById(R.id.tv_content);
    }

    public void onBind(final int position, final ZoneListEntity.DataBeanX.DataBean item) {
        // Prefers the attached user's name and falls back to the post's own name when user is
        // null.
        tvName.setText(item.getUser() == null ? item.getName() : item.getUser().getName());
        tvContent.setText(item.getDescribe());
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide is given the same URL that is later played, so the cover comes from the video URL
        // itself.
        Glide.with(context).load(item.getUrl()).into(cover);
        // Without a helper the row cannot play. The container then holds only the cover, and the
        // early return skips installing the click listener.
        if (smallVideoHelper == null) {
            listItemContainer.removeAllViews();
            listItemContainer.addView(cover);
            listItemBtn.setVisibility(View.GONE);
            return;
        }
        listItemBtn.setVisibility(View.VISIBLE);
        // Registers this row under its position and ZoneListAdapterNew.TAG; the click below sets
        // the same pair as the play target.
        smallVideoHelper.addVideoPlayer(position, cover, ZoneListAdapterNew.TAG, listItemContainer, listItemBtn);
        listItemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured as a final at bind time, so a recycled holder rebound
                // to another row gets a new listener with the new position.
                smallVideoHelper.setPlayPositionAndTag(position, ZoneListAdapterNew.TAG);
                if (recyclerBaseAdapter != null) {
                    recyclerBaseAdapter.notifyDataSetChanged();
                }
                // The builder is shared by all rows, so title and URL must be set just before
                // startPlay for this row's video to be the one played.
                gsySmallVideoHelperBuilder.setVideoTitle(item.getName());
                gsySmallVideoHelperBuilder.setUrl(item.getUrl());
                smallVideoHelper.startPlay();
            }
        });
    }

    public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }

    /**
     * Optional; without it no refresh happens when playback starts.
     */
    public void setRecyclerBaseAdapter(RecyclerView.Adapter recyclerBaseAdapter) {
        this.recyclerBaseAdapter = recyclerBaseAdapter;
    }
}
