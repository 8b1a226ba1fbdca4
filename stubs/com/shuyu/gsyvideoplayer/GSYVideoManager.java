// Stand-in for GSYVideoPlayer (not served): the members this app calls; it plays no video.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/** Keeps track of the one player that is playing, so only one plays at a time. */
public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private GSYVideoPlayer current;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Makes the given player the playing one, stopping any other. */
    public void setCurrentPlayer(GSYVideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    public void replacePlayer(GSYVideoPlayer from, GSYVideoPlayer to) {
        if (current == from) {
            current = to;
        }
    }

    public int getPlayPosition() {
        return current == null ? -1 : current.getPlayPosition();
    }

    public String getPlayTag() {
        return current == null ? "" : current.getPlayTag();
    }

    /** The stand-in makes no sound, so muting changes nothing. */
    public void setNeedMute(boolean needMute) {
    }

    /** The stand-in keeps no video cache, so there is nothing to clear. */
    public void clearAllDefaultCache(Context context) {
    }

    public static void releaseAllVideos() {
        if (INSTANCE.current != null) {
            INSTANCE.current.release();
            INSTANCE.current = null;
        }
    }

    public static void onPause() {
        if (INSTANCE.current != null) {
            INSTANCE.current.onVideoPause();
        }
    }

    public static void onResume() {
        if (INSTANCE.current != null) {
            INSTANCE.current.onVideoResume();
        }
    }

    public static GSYVideoPlayer fullPlayer(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View full = content == null ? null : content.findViewWithTag(GSYVideoPlayer.FULLSCREEN_TAG);
        return full instanceof GSYVideoPlayer ? (GSYVideoPlayer) full : null;
    }

    public static boolean isFullState(Activity activity) {
        return fullPlayer(activity) != null;
    }

    /** Leaves full screen if a player covers the activity; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        GSYVideoPlayer full = fullPlayer(context);
        if (full == null) {
            return false;
        }
        full.clearFullscreenLayout();
        return true;
    }
}
