// Stand-in for the wechatsmallvideoview module (not served): the members this app calls; it plays no video.
package com.example.wechatsmallvideoview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Adds a video cell (thumbnail with a play mark) to the given container. The subclass supplies the
 * size, the thumbnail and the paths; a tap on the cell toggles between playing and paused.
 */
public abstract class SurfaceVideoViewCreator {
    private final TextView playMark;
    private boolean playing;

    public SurfaceVideoViewCreator(Activity activity, LinearLayout container) {
        float density = activity.getResources().getDisplayMetrics().density;
        int width = getSurfaceWidth() > 0 ? (int) (getSurfaceWidth() * density) : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = getSurfaceHeight() > 0 ? (int) (getSurfaceHeight() * density) : ViewGroup.LayoutParams.WRAP_CONTENT;

        FrameLayout cell = new FrameLayout(activity);
        cell.setBackgroundColor(Color.BLACK);
        ImageView thumb = new ImageView(activity);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(thumb, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        playMark = new TextView(activity);
        playMark.setText("▶");
        playMark.setTextColor(Color.WHITE);
        playMark.setTextSize(32);
        cell.addView(playMark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        container.addView(cell, new LinearLayout.LayoutParams(width, height));

        setThumbImage(thumb);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlaying(!playing);
            }
        });
        setPlaying(setAutoPlay() && getVideoPath() != null);
    }

    protected abstract Activity getActivity();

    protected abstract boolean setAutoPlay();

    protected abstract int getSurfaceWidth();

    protected abstract int getSurfaceHeight();

    protected abstract void setThumbImage(ImageView thumbImageView);

    protected abstract String getSecondVideoCachePath();

    protected abstract String getVideoPath();

    public void onPause() {
        setPlaying(false);
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        playMark.setVisibility(playing ? View.GONE : View.VISIBLE);
    }
}
