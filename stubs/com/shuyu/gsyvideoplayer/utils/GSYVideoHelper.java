// Stand-in for GSYVideoPlayer (not served): the members this app calls; it plays no video.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;

/** One player shared by the rows of a list: its options, its small floating window and its release. */
public class GSYVideoHelper {
    private final Context context;
    private final NormalGSYVideoPlayer player;
    private ViewGroup fullViewContainer;
    private GSYVideoHelperBuilder builder;
    private boolean small;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public GSYVideoHelper(Context context, NormalGSYVideoPlayer player) {
        this.context = context;
        this.player = player;
    }

    public NormalGSYVideoPlayer getGsyVideoPlayer() {
        return player;
    }

    public int getPlayPosition() {
        return player.getPlayPosition();
    }

    public String getPlayTAG() {
        return player.getPlayTag();
    }

    public boolean isFull() {
        return fullViewContainer != null && player.getParent() == fullViewContainer;
    }

    public boolean isSmall() {
        return small;
    }

    public void setFullViewContainer(ViewGroup fullViewContainer) {
        this.fullViewContainer = fullViewContainer;
    }

    public void setGsyVideoOptionBuilder(GSYVideoHelperBuilder builder) {
        this.builder = builder;
        player.setVideoAllCallBack(builder.videoAllCallBack);
        player.setShowFullAnimation(builder.showFullAnimation);
    }

    /**
     * Binds a row: the row that is playing (same position and tag) gets the player in its
     * container; any other row gets its cover and play button.
     */
    public void addVideoPlayer(int position, View cover, String tag, ViewGroup container, View playBtn) {
        boolean playing = position == player.getPlayPosition() && tag != null && tag.equals(player.getPlayTag()) && !small;
        if (playing || player.getParent() == container) {
            if (player.getParent() instanceof ViewGroup) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
        }
        container.removeAllViews();
        if (playing) {
            container.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            playBtn.setVisibility(View.INVISIBLE);
        } else {
            container.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            playBtn.setVisibility(View.VISIBLE);
        }
    }

    /** Marks which row plays next, stopping what played before. */
    public void setPlayPositionAndTag(int position, String tag) {
        releaseVideoPlayer();
        player.setPlayPosition(position);
        player.setPlayTag(tag);
    }

    /** Plays the URL and title set on the options builder. */
    public void startPlay() {
        if (builder == null) {
            return;
        }
        player.setUpLazy(builder.url, true, null, null, builder.videoTitle);
        player.startPlayLogic();
    }

    /** Stops the shared player and takes it out of its row. */
    public void releaseVideoPlayer() {
        if (small) {
            smallVideoToNormal();
        }
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        player.release();
        player.setPlayPosition(-1);
        player.setPlayTag("");
    }

    /** Moves the player into a small window at the bottom right of the activity. */
    public void showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null || small) {
            return;
        }
        normalParent = (ViewGroup) player.getParent();
        if (normalParent != null) {
            normalIndex = normalParent.indexOfChild(player);
            normalParams = player.getLayoutParams();
            normalParent.removeView(player);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(player, new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END));
        small = true;
    }

    /** Puts the player from the small window back into its row. */
    public void smallVideoToNormal() {
        if (!small) {
            return;
        }
        small = false;
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        if (normalParent != null) {
            normalParent.addView(player, Math.min(normalIndex, normalParent.getChildCount()), normalParams);
        }
        normalParent = null;
    }

    /** Options for the shared player; bar hiding, locking and caching have no part in the stand-in. */
    public static class GSYVideoHelperBuilder {
        boolean showFullAnimation;
        VideoAllCallBack videoAllCallBack;
        String url;
        String videoTitle;

        public GSYVideoHelperBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public GSYVideoHelperBuilder setVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
            return this;
        }

        public GSYVideoHelperBuilder setHideActionBar(boolean hideActionBar) {
            return this;
        }

        public GSYVideoHelperBuilder setHideStatusBar(boolean hideStatusBar) {
            return this;
        }

        public GSYVideoHelperBuilder setNeedLockFull(boolean needLockFull) {
            return this;
        }

        public GSYVideoHelperBuilder setCacheWithPlay(boolean cacheWithPlay) {
            return this;
        }

        public GSYVideoHelperBuilder setAutoFullWithSize(boolean autoFullWithSize) {
            return this;
        }

        public GSYVideoHelperBuilder setShowFullAnimation(boolean showFullAnimation) {
            this.showFullAnimation = showFullAnimation;
            return this;
        }

        public GSYVideoHelperBuilder setLockLand(boolean lockLand) {
            return this;
        }

        public GSYVideoHelperBuilder setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
            this.videoAllCallBack = videoAllCallBack;
            return this;
        }
    }
}
