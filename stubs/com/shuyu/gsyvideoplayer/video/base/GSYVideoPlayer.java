// Stand-in for GSYVideoPlayer (not served): the members this app calls; it plays no video.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.io.File;
import java.util.Map;

/**
 * Player frame without a video renderer: thumbnail, start button, title, back and full-screen
 * buttons and a bottom bar, with the play / pause / full-screen states and their callbacks.
 * The views come from getLayoutId() by the ids start, thumb, layout_bottom, title, back and
 * fullscreen; any that the layout lacks are built in code.
 */
public abstract class GSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    /** Tag of the copy that covers the activity while in full screen. */
    public static final String FULLSCREEN_TAG = "gsy_fullscreen_player";
    private static final int CONTROL_TIMEOUT = 2500;

    protected Context mContext;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mIfCurrentIsFullscreen;
    protected View mStartButton;
    protected ViewGroup mThumbImageViewLayout;
    protected View mThumbImageView;
    protected ViewGroup mBottomContainer;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected VideoAllCallBack mVideoAllCallBack;
    protected String mUrl = "";
    protected String mTitle = "";
    protected String mPlayTag = "";
    protected int mPlayPosition = -1;
    protected boolean mThumbPlay;
    protected boolean mShowFullAnimation;
    private boolean ownStartButton;
    private GSYVideoPlayer inlinePlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissControls = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                hideAllWidget();
            }
        }
    };

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout holding the player's views; 0 builds them in code. */
    public abstract int getLayoutId();

    private <T extends View> T find(String name, Class<T> type) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        View view = id == 0 ? null : findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }

    private void init(Context context) {
        mContext = context;
        setBackgroundColor(Color.BLACK);
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mThumbImageViewLayout = find("thumb", ViewGroup.class);
        mStartButton = find("start", View.class);
        mBottomContainer = find("layout_bottom", ViewGroup.class);
        mTitleTextView = find("title", TextView.class);
        mBackButton = find("back", ImageView.class);
        mFullscreenButton = find("fullscreen", ImageView.class);
        if (mThumbImageViewLayout == null) {
            mThumbImageViewLayout = new FrameLayout(context);
            addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mStartButton == null) {
            ownStartButton = true;
            mStartButton = new ImageView(context);
            addView(mStartButton, new LayoutParams(CommonUtil.dip2px(context, 48), CommonUtil.dip2px(context, 48), Gravity.CENTER));
        }
        if (mBottomContainer == null) {
            mBottomContainer = new LinearLayout(context);
            addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        if (mFullscreenButton == null) {
            mFullscreenButton = new ImageView(context);
            mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
            mBottomContainer.addView(mFullscreenButton);
        }
        if (mBackButton == null || mTitleTextView == null) {
            LinearLayout top = new LinearLayout(context);
            top.setGravity(Gravity.CENTER_VERTICAL);
            addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
            if (mBackButton == null) {
                mBackButton = new ImageView(context);
                mBackButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                top.addView(mBackButton);
            }
            if (mTitleTextView == null) {
                mTitleTextView = new TextView(context);
                mTitleTextView.setTextColor(Color.WHITE);
                top.addView(mTitleTextView);
            }
        }
        mBackButton.setVisibility(mIfCurrentIsFullscreen ? VISIBLE : GONE);
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        mThumbImageViewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mThumbPlay) {
                    clickStartIcon();
                } else {
                    onClickUiToggle();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUiToggle();
            }
        });
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    GSYVideoManager.backFromWindowFull(getContext());
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            }
        });
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GSYVideoManager.backFromWindowFull(getContext());
            }
        });
        updateStartButton();
    }

    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        // The cache flag, cache path and header map are ignored here; the library uses them to
        // cache the video while it plays and to send request headers.
        mUrl = url == null ? "" : url;
        mTitle = title == null ? "" : title;
        mTitleTextView.setText(mTitle);
        return true;
    }

    public void setThumbImageView(View view) {
        if (mThumbImageView != null && mThumbImageView.getParent() == mThumbImageViewLayout) {
            mThumbImageViewLayout.removeView(mThumbImageView);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mThumbImageView = view;
        mThumbImageViewLayout.addView(view, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ViewGroup getThumbImageViewLayout() {
        return mThumbImageViewLayout;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag == null ? "" : playTag;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    // No rotation, audio focus, touch gestures or pause cover in the stand-in: these are accepted.
    public void setAutoFullWithSize(boolean autoFullWithSize) {
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setShowPauseCover(boolean showPauseCover) {
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public long getDuration() {
        // Always 0 in this stub, as nothing is loaded; the library returns the length of the media
        // in milliseconds.
        return 0;
    }

    public long getCurrentPositionWhenPlaying() {
        // Always 0 in this stub; the library returns how far playback has reached, in
        // milliseconds.
        return 0;
    }

    /** Start, pause or resume, by the current state. */
    public void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (!mUrl.startsWith("file") && !NetworkUtils.isWifiConnected(mContext)) {
            showWifiDialog();
        } else {
            startPlayLogic();
        }
    }

    /** Asked before playing off wifi; the stand-in plays straight away. */
    protected void showWifiDialog() {
        startPlayLogic();
    }

    public void startPlayLogic() {
        // No media is prepared or started here: only the state changes, unlike the library, which
        // hands the URL to a media player first.
        GSYVideoManager.instance().setCurrentPlayer(this);
        setState(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            // Fires at once here, with nothing loaded; the library calls onPrepared only after the
            // media player reports that the video is ready.
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /** Back to the idle state, as after releaseAllVideos. */
    public void release() {
        // Only the state and the controls are reset here, unlike the library, which also stops and
        // frees the media player behind the view.
        setState(CURRENT_STATE_NORMAL);
    }

    private void setState(int state) {
        mCurrentState = state;
        updateStartButton();
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        startDismissControlViewTimer();
    }

    private void updateStartButton() {
        mStartButton.setSelected(mCurrentState == CURRENT_STATE_PLAYING);
        if (ownStartButton) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    /** A tap on the picture: show the controls, or hide them if shown. */
    protected void onClickUiToggle() {
        if (mStartButton.getVisibility() == VISIBLE) {
            hideAllWidget();
        } else {
            setViewShowState(mStartButton, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
            startDismissControlViewTimer();
        }
    }

    protected void startDismissControlViewTimer() {
        handler.removeCallbacks(dismissControls);
        handler.postDelayed(dismissControls, CONTROL_TIMEOUT);
    }

    public void cancelDismissControlViewTimer() {
        handler.removeCallbacks(dismissControls);
    }

    protected void hideAllWidget() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Covers the activity with a full-screen copy of this player, carrying its state. */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null || GSYVideoManager.isFullState(activity)) {
            return null;
        }
        GSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (Exception e) {
            try {
                full = getClass().getConstructor(Context.class).newInstance(context);
                full.mIfCurrentIsFullscreen = true;
                full.mBackButton.setVisibility(VISIBLE);
            } catch (Exception e2) {
                return null;
            }
        }
        full.inlinePlayer = this;
        full.setTag(FULLSCREEN_TAG);
        full.setUpLazy(mUrl, true, null, null, mTitle);
        full.mPlayTag = mPlayTag;
        full.mPlayPosition = mPlayPosition;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mShowFullAnimation = mShowFullAnimation;
        if (mThumbImageView != null) {
            full.setThumbImageView(mThumbImageView);
        }
        full.setState(mCurrentState);
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (actionBar && activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().hide();
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mShowFullAnimation) {
            full.setAlpha(0f);
            full.animate().alpha(1f).setDuration(300);
        }
        GSYVideoManager.instance().replacePlayer(this, full);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /** The full-screen copy covering this player's activity, or null. */
    public GSYVideoPlayer getFullWindowPlayer() {
        return GSYVideoManager.fullPlayer(getContext());
    }

    /** Called on a full-screen copy: hands its state back to the inline player and goes away. */
    public void clearFullscreenLayout() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        ViewGroup parent = (ViewGroup) getParent();
        cancelDismissControlViewTimer();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
                ((AppCompatActivity) activity).getSupportActionBar().show();
            }
        }
        if (inlinePlayer == null) {
            if (parent != null) {
                parent.removeView(this);
            }
            return;
        }
        if (mThumbImageView != null) {
            inlinePlayer.setThumbImageView(mThumbImageView);
        }
        GSYVideoManager.instance().replacePlayer(this, inlinePlayer);
        inlinePlayer.resolveNormalVideoShow(this, parent, this);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, inlinePlayer);
        }
    }

    /** Back inline: removes the full-screen view and takes over its state. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null) {
            vp.removeView(oldF);
        }
        if (gsyVideoPlayer != null) {
            setState(gsyVideoPlayer.mCurrentState);
        }
    }
}
