/*
 * Video player for list items that plays inline muted and switches to fullscreen with sound.
 * initPlayer sets the URL lazily and loads the thumbnail. It hides the title, back and fullscreen
 * buttons and switches mute through the video callbacks. It also sizes the layout from the video's
 * rotated dimensions. The start button, the thumbnail and taps on the surface all go to
 * clickVideo, which toggles playback in fullscreen and otherwise opens fullscreen, starting
 * playback first if needed. The non-Wi-Fi prompt is replaced by immediate playback plus a toast
 * shown once per process.
 */
package com.brilario.shejiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.brilario.shejiao.R;
import com.brilario.shejiao.square.model.MomentModel;
import com.brilario.shejiao.util.ImageUtil;

/**
 * 视频播放器
 *
 */

public class MyGSYVideoPlayer extends NormalGSYVideoPlayer {

    public MyGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MyGSYVideoPlayer(Context context) {
        super(context);
    }

    public MyGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout;
    }


    /**
     * Needs layout params already attached and a nonzero video width and height, since they are
     * divisors; the last branch also needs a current params.height to scale from.
     */
    public void initPlayer(MomentModel.MP4Info mp4Info, int playPosition, int lotWidth, boolean isMatchWidth) {

        setForeground(getContext().getDrawable(R.mipmap.img_radius_white));
        // setUpLazy defers preparing the URL until playback starts, with caching while playing
        // enabled.
        setUpLazy(mp4Info.getPath(), true, null, null, "");
        setThumb(mp4Info.getImg());

        /**隐藏左上角目录，默认打开全屏模版也是隐藏的*/
        getTitleTextView().setVisibility(GONE);
        getBackButton().setVisibility(GONE);
        /**隐藏切换全屏按钮，默认切换到横屏是隐藏的*/
        getFullscreenButton().setVisibility(GONE);
        if (playPosition > -1) {
            //多个视频写在同一个界面中时需要PlayPosition标记
            setPlayTag(playPosition + "" + System.currentTimeMillis());
            setPlayPosition(playPosition);
        }

        setAutoFullWithSize(false);
        //音频焦点冲突时是否释放
        setReleaseWhenLossAudio(false);
        setShowFullAnimation(true);
        /**中间播放*/
        setIsTouchWiget(false);
        /**缩略图点击播放*/
        setThumbPlay(true);
        /**退出全屏后是否显示暂停*/
        setShowPauseCover(true);

        /**把播放控件的相应事件修改成自定义的，下面还有给MyGSYVideoPlayer内部按钮添加的相应*/
        setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                // Sound starts muted only for an inline player that has no fullscreen copy;
                // entering fullscreen unmutes and leaving it mutes again.
                if (!isIfCurrentIsFullscreen() && getFullWindowPlayer() == null) {
                    GSYVideoManager.instance().setNeedMute(true);
                }
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                GSYVideoManager.instance().setNeedMute(false);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                GSYVideoManager.instance().setNeedMute(true);
            }
        });

        cancelDismissControlViewTimer();

        //在start键添加点击事件
        getStartButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickVideo();
            }
        });


        //精确MyGSYVideoPlayer的长宽
        ViewGroup.LayoutParams params = getLayoutParams();
        int mp4Width = 0;
        int mp4Height = 0;
        // For rotations of 90 or 270 the stored width and height are swapped, so a 1920x1080 file
        // with rotate "90" is sized as 1080 wide and 1920 tall.
        mp4Width = (mp4Info.getRotate().equals("90") || mp4Info.getRotate().equals("270")) ? mp4Info.getHeight() : mp4Info.getWidth();
        mp4Height = (mp4Info.getRotate().equals("90") || mp4Info.getRotate().equals("270")) ? mp4Info.getWidth() : mp4Info.getHeight();
        // Any landscape video takes the full lotWidth whether it is larger or smaller. With
        // lotWidth 600, a 1280x720 video becomes 600 wide and 600*720/1280 = 337 high after
        // integer division.
        if (mp4Width > lotWidth && mp4Width > mp4Height) {
            //横屏视频宽度超出时等比例缩小至lotWidth
            params.width = lotWidth;
            params.height = params.width * mp4Height / mp4Width;
        } else if (mp4Width <= lotWidth && mp4Width > mp4Height) {
            //原视频宽小于最小尺寸时横屏视频等比例放大
            params.width = lotWidth;
            params.height = params.width * mp4Height / mp4Width;
        } else if (isMatchWidth) {
            //isMatchWidth为true的策略为，短视频被等比例放大至lotWidth的宽度
            params.width = lotWidth;
            params.height = params.width * mp4Height / mp4Width;
        } else {
            //isMatchWidth为false的策略为，保持当前高度，按比例计算宽度
            params.width = params.height * mp4Width / mp4Height;
            if (params.width < lotWidth / 2 && mp4Width < mp4Height) {
                //竖屏视频宽度太低时设置一个最低限制
                params.width = lotWidth / 2;
                params.height = params.width * mp4Height / mp4Width;
            }
        }
        setLayoutParams(params);

    }

    public void setThumb(String imgUrl) {

        // Each call makes a new ImageView loaded from imgUrl with a placeholder, and taps on the
        // thumbnail area also go to clickVideo.
        getThumbImageViewLayout().setVisibility(VISIBLE);
        ImageView thumbImage = new ImageView(mContext);
        thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageUtil.loadImage(mContext, thumbImage, imgUrl, R.mipmap.img_loading_pic3x);
        setThumbImageView(thumbImage);
        getThumbImageViewLayout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickVideo();
            }
        });
    }

    /**
     * 当点击不同的状态时进行相应的点击事件
     */
    private void clickVideo() {
        if (isIfCurrentIsFullscreen()) {
            //当前正在全屏播放，点击时切换播放状态
            clickStartIcon();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            //当前正在播放，点击时进入全屏
            startWindowFullscreen(mContext, false, true);
        } else {
            //当前未在播放，点击时开始播放，并进行全屏播放
            clickStartIcon();
            startWindowFullscreen(mContext, false, true);
        }
    }

    /*
     * 在MyGSYVideoPlayer的click事件中是会调用onClickUiToggle方法的，重写该方法略去点击出现的控件弹窗事件
     */
    @Override
    protected void onClickUiToggle() {
        // Routing surface taps to clickVideo replaces the usual show and hide of the controls with
        // the same play or fullscreen action as the start button.
        clickVideo();
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);

        // After returning from fullscreen, a video that is still playing keeps its controls
        // hidden.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            hideAllWidget();
        }
        //重写方法去掉播放的底部进度条
        setViewShowState(mBottomContainer, View.INVISIBLE);
    }

    /**
     * Static, so it is shared by every player in the process; once set, no later player shows the
     * toast again, and nothing here resets it.
     */
    public static boolean hasToastNetworkState = false;

    @Override
    protected void showWifiDialog() {
        // Playback starts in both branches, so no confirmation is asked; only a reachable network
        // adds the one-time toast.
        if (!NetworkUtils.isAvailable(mContext)) {
            //没有网络
            startPlayLogic();
        } else {
            //有网络
            startPlayLogic();
            if (!hasToastNetworkState) {
                Toast.makeText(mContext, getResources().getString(R.string.tips_not_wifi), Toast.LENGTH_SHORT).show();
                hasToastNetworkState = true;
            }
        }
    }
}
