/*
 * Shows a modal card for a timed two-person task: two avatars, the task text, a progress bar, the
 * remaining time between the task's start and stop timestamps, and optional positive and negative
 * buttons. Button texts, hide flags and the animation flag are held in fields and only applied
 * when onCreate runs init, so they must be set before the dialog is first shown. After that,
 * setData and setCustomProgressBar update the views by comparing epoch seconds from
 * System.currentTimeMillis with the task's start and stop times, and both share the progress
 * field. Dismissal either goes straight to Dialog.dismiss or, with animation on, plays the out
 * animation and dismisses when it ends.
 */
package com.brilario.shejiao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brilario.shejiao.R;
import com.brilario.shejiao.chat.bean.CPTaskListBean;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.view.CircleImageView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Handles clicks for the close icon and both buttons itself; avatar loading in setData uses the
 * Context saved by the constructor.
 */
public class TaskDialog extends Dialog implements View.OnClickListener {

    /**
     * Both are loaded once in the constructor; mAnimIn plays on the content view in onStart and
     * mAnimOut in dismiss, each only when mIsShowAnim is true.
     */
    private AnimationSet mAnimIn;
    private AnimationSet mAnimOut;


    private OnPositiveListener mPositiveListener;
    private TextView btnPositive;
    private boolean mIsHintPositiveBtn = false;

    private OnNegativeListener mNegativeListener;
    private TextView btnNegative;
    /**
     * Read only in init, so setting it through hintbtnNegative after onCreate does not hide the
     * button; setData can still hide or show both buttons later.
     */
    private boolean mIsHintNegativeBtn = false;

    private ImageView iv_close;
    private ProgressBar customProgressBar;
    private CharSequence mPositiveText;
    private CharSequence mPositiveText2;
    private CharSequence mNegativeText;
    /**
     * False by default, so dismiss goes straight to Dialog.dismiss unless setAnimationEnable(true)
     * was called.
     */
    private boolean mIsShowAnim;

    /**
     * The window's android.R.id.content view, set in onCreate; both animations run on it and the
     * out animation's end callback posts to it.
     */
    private View mDialogView;
    private TextView tv_content, tv_status, tv_time;
    private CircleImageView iv_header, iv_header2;
    private Context mContext;

    public TaskDialog(Context context) {
        super(context);
        mContext = context;
        initAnim();
    }

    /**
     * Percent from 0 to 100 shared by init, setCustomProgressBar and setData; setData keeps the
     * previous value while a task is in progress, so the bar shows whatever setCustomProgressBar
     * last computed.
     */
    int progress = 0;

    boolean mineDone = false;

    /**
     * Both constructors set mContext and build the animations. setData() loads avatars
     * through mContext.
     */
    public TaskDialog(Context context, int themeResId) {
        super(context, R.style.PromptDialog);
        mContext = context;
        initAnim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before init and before onStart, which runs after onCreate and needs this view
        // for the in animation.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        init(getContext());
    }

    private void initAnim() {
        mAnimIn = AnimationLoader.getInAnimation(getContext());
        mAnimOut = AnimationLoader.getOutAnimation(getContext());
        initAnimListener();
    }

    private void init(Context context) {
        // Back presses and outside touches never close the dialog; only iv_close or a listener
        // that calls dismiss does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_task);

        // WRAP_CONTENT on both sides sizes the window to the dialog_task layout rather than the
        // theme's default width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        btnPositive = (TextView) findViewById(R.id.btnPositive);
        btnNegative = (TextView) findViewById(R.id.btnNegative);
        // Texts given to setPositiveListener or setNegativeListener before creation are applied
        // here; otherwise the layout's own text stays.
        if (mPositiveText != null) btnPositive.setText(mPositiveText);
        if (mNegativeText != null) btnNegative.setText(mNegativeText);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_status = (TextView) findViewById(R.id.tv_status);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_time = (TextView) findViewById(R.id.tv_time);

        iv_header = (CircleImageView) findViewById(R.id.iv_header);
        iv_header2 = (CircleImageView) findViewById(R.id.iv_header2);

        iv_close.setOnClickListener(this);
        btnPositive.setOnClickListener(this);
        btnNegative.setOnClickListener(this);
        customProgressBar = (ProgressBar) findViewById(R.id.customProgressBar);

        if (mIsHintPositiveBtn) {
            btnPositive.setVisibility(View.GONE);
        }

        if (mIsHintNegativeBtn) {
            btnNegative.setVisibility(View.GONE);
        }
        // Applies any progress that was computed before the views existed.
        customProgressBar.setProgress(progress);
    }

    /**
     * Recomputes the bar from the current time and does nothing until onCreate has assigned the
     * progress bar. Inside the window the percent is round(div(elapsed, total, 2) * 100): with
     * start 1000, stop 2000 and now 1250 that is 250 / 1000 = 0.25, so progress is 25, and the 750
     * seconds left show as 剩余时间：12分30秒.
     */
    public void setCustomProgressBar(CPTaskListBean.DataBean.TaskBean bean) {
        if (customProgressBar != null) {
            long now = (System.currentTimeMillis() / 1000);
            long aa = (now - (bean.getStop_time()));
            long cc = (bean.getStop_time() - now);
            DebugLog.e("tasss===now===" + now);
            DebugLog.e("tasss===getStart_time===" + bean.getStart_time());
            DebugLog.e("tasss===getState===" + bean.getState());
            DebugLog.e("tasss===getName===" + bean.getName());
            // Both bounds are inclusive; if start equals stop and now equals both, total is 0 and
            // div throws ArithmeticException.
            if (bean.getStart_time() <= now && now <= bean.getStop_time()) {
                long yiduduo = now - bean.getStart_time();
                long alltime = bean.getStop_time() - bean.getStart_time();
                double d = div(yiduduo, alltime, 2);
                progress = (int) Math.round(d * 100);
                DecimalFormat df = new DecimalFormat("0.00");
                df.format((float) yiduduo / alltime);
                customProgressBar.setProgress(progress);
                long shengyu = (bean.getStop_time()) - now;
                String showtime = formatTime(shengyu);
                tv_time.setText("剩余时间：" + showtime);
            } else {
                if (bean.getStart_time() > now)
                    progress = 0;
                if (now > bean.getStop_time())
                    progress = 100;
                customProgressBar.setProgress(progress);
            }
        }
    }

    /**
     * The last task passed to setData, compared by reference so the avatars and text are not
     * reloaded for the same object.
     */
    CPTaskListBean.DataBean.TaskBean item;

    /**
     * Needs the views created in onCreate, so call it after show(). getAvatar_arr() must hold at
     * least two entries, one for iv_header and one for iv_header2.
     */
    public void setData(CPTaskListBean.DataBean.TaskBean item, boolean isShowPop) {
        // A new reference reloads both avatars with Glide and sets the content text; passing the
        // same object only refreshes visibility and progress below.
        if (this.item == null || this.item != item) {
            this.item = item;
            RequestOptions requestOptions = new RequestOptions();
            Glide.with(mContext).load(item.getAvatar_arr().get(0).getAvatar()).apply(requestOptions).into(iv_header);
            Glide.with(mContext).load(item.getAvatar_arr().get(1).getAvatar()).apply(requestOptions).into(iv_header2);
            tv_content.setText(item.getContent());
        }
        this.item = item;

        long now = (System.currentTimeMillis() / 1000);
        long aa = (now - (this.item.getStop_time()));
        long cc = (this.item.getStop_time() - now);

        // This is the only branch that can show the time, status and buttons, and isShowPop
        // decides whether it does; every other case hides them.
        if (item.getStart_time() <= now && now <= item.getStop_time() && item.getClick_wx_id() != 1) {   //这里已经在进行时了
            if (!isShowPop) {
                tv_time.setVisibility(View.GONE);
                tv_status.setVisibility(View.GONE);

                btnNegative.setVisibility(View.GONE);
                btnPositive.setVisibility(View.GONE);
            } else {
                tv_time.setVisibility(View.VISIBLE);
                tv_status.setVisibility(View.VISIBLE);

                btnNegative.setVisibility(View.VISIBLE);
                btnPositive.setVisibility(View.VISIBLE);
                long shengyu = (item.getStop_time()) - now;
                String showtime = formatTime(shengyu);
                tv_time.setText("剩余时间：" + showtime);
            }
        } else {
            // Before the start the bar resets to 0 and after the stop to 100; when click_wx_id is
            // 1 inside the window, progress keeps its old value.
            if (item.getStart_time() > now)
                progress = 0;
            if (now > item.getStop_time())
                progress = 100;
            tv_time.setVisibility(View.GONE);

            tv_status.setVisibility(View.GONE);
            btnNegative.setVisibility(View.GONE);
            btnPositive.setVisibility(View.GONE);
        }
        customProgressBar.setProgress(progress);
    }


    /**
     * Only read in init, so it must be called before the dialog is first shown.
     */
    public void hintbtnNegative(boolean bool) {
        mIsHintNegativeBtn = bool;
    }

    /**
     * The text only reaches the button if set before onCreate, while the listener is read at click
     * time, so it can be replaced later.
     */
    public TaskDialog setPositiveListener(CharSequence text, OnPositiveListener l) {
        mPositiveText = text;
        mPositiveListener = l;
        return this;
    }

    public TaskDialog setNegativeListener(CharSequence text, OnNegativeListener l) {
        mNegativeText = text;
        mNegativeListener = l;
        return this;
    }

    public TaskDialog setPositiveListener2(CharSequence text, OnPositiveListener2 l) {
        mPositiveText2 = text;
        return this;
    }


    /**
     * Empty override, so titles passed to this dialog are not displayed.
     */
    @Override
    public void setTitle(CharSequence title) {
    }

    @Override
    public void show() {
        super.show();
    }

    private void initAnimListener() {
        mAnimOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting runs the real dismissal after the animation callback has returned,
                // rather than removing the window from inside it.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        callDismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the dialog is shown, so the in animation replays whenever the dialog
        // reappears.
        startWithAnimation(mIsShowAnim);
    }

    @Override
    public void dismiss() {
        // With animation on, the window stays until mAnimOut ends and its listener calls
        // callDismiss.
        dismissWithAnimation(mIsShowAnim);
    }

    private void startWithAnimation(boolean isAnimation) {
        if (isAnimation) {
            mDialogView.startAnimation(mAnimIn);
        }
    }

    private void dismissWithAnimation(boolean isAnimation) {
        if (isAnimation) {
            mDialogView.startAnimation(mAnimOut);
        } else {
            super.dismiss();
        }
    }

    /**
     * Calls Dialog.dismiss directly; calling the overridden dismiss here would start mAnimOut
     * again instead of closing the window.
     */
    private void callDismiss() {
        super.dismiss();
    }

    public TaskDialog setAnimationEnable(boolean enable) {
        mIsShowAnim = enable;
        return this;
    }

    /**
     * Each visible button needs its listener set first, because the listener is called directly
     * and decides whether to dismiss; iv_close goes through the overridden, possibly animated
     * dismiss.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.btnPositive == i) {
            mPositiveListener.onClick(this);
        } else if (R.id.btnNegative == i) {
            mNegativeListener.onClick(this);
        } else if (R.id.iv_close == i) {
            dismiss();
        }
    }

    public interface OnPositiveListener {
        void onClick(TaskDialog TaskDialog);
    }

    public interface OnNegativeListener {
        void onClick(TaskDialog TaskDialog);
    }

    public interface OnPositiveListener2 {
        void onClick(TaskDialog TaskDialog);
    }

    /**
     * Takes a duration in seconds, with units of 1, 60, 3600 and 86400. Zero parts are skipped, so
     * 90061 gives 1天1小时1分1秒, 3600 gives 1小时, and 0 or a negative value gives an empty string.
     */
    public static String formatTime(Long ms) {
        Integer ss = 1;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minute > 0) {
            sb.append(minute + "分");
        }
        if (second > 0) {
            sb.append(second + "秒");
        }
        return sb.toString();
    }

    /**
     * double类型数据相除
     * 需要保留的小数位
     **/
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Building from Double.toString keeps 0.1 as 0.1 instead of its binary expansion; the
        // quotient is rounded half-up to scale places, so div(2, 3, 2) is 0.67, and a zero divisor
        // makes divide throw ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale,BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
