/*
 * Turns each row of a string list into an embedded video player built by SurfaceVideoViewCreator
 * on the row's root view. The bound string and position are not read, so every row gets the same
 * thumbnail and the same video, both as fixed paths under Config.USE_URL. Playback is not started
 * automatically.
 */
package com.brilario.shejiao.moment;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.wechatsmallvideoview.SurfaceVideoViewCreator;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.util.ImageUtil;

public class VideoListAdapter extends BaseRvAdapter<String> {
    /**
     * Reassigned on every bind, so it only ever holds the creator of the most recently bound row.
     */
    SurfaceVideoViewCreator videoViewCreator;

    public VideoListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_video_demo;
    }

    @Override
    protected void bindData(BaseViewHolder holder, String data, int position) {
        // The casts need the adapter to be built with an Activity context and the item layout's
        // root to be a LinearLayout, or binding throws ClassCastException.
        videoViewCreator = new SurfaceVideoViewCreator((Activity) mContext, (LinearLayout) holder.getRootView()) {
            @Override
            protected Activity getActivity() {
                return (Activity) VideoListAdapter.this.mContext;
            }

            @Override
            protected boolean setAutoPlay() {
                // Returning false keeps rows from starting playback as soon as they are bound and
                // scrolled into view.
                return false;
            }

            @Override
            protected int getSurfaceWidth() {
                return 0;
            }

            @Override
            protected int getSurfaceHeight() {
                return 200;
            }

            @Override
            protected void setThumbImage(ImageView iv) {
                ImageUtil.loadImage(VideoListAdapter.this.mContext, iv, Config.USE_URL + "/img/uploads/20201016/4fc784bcd8d7ee00e380d49f0ed55347.jpeg");
            }

            @Override
            protected String getSecondVideoCachePath() {
                return null;
            }

            @Override
            protected String getVideoPath() {
                return Config.USE_URL + "/files/uploads/20201015/5362bdc83f9af6738635a0624e4a3cdc.mp4";
            }
        };
        videoViewCreator.onPause();
    }
}
