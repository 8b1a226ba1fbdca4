/*
 * Shows a non-cancelable matching dialog with two avatars, the matched user's profile and a
 * positive button that counts down for 15 seconds. setData fills the profile and starts a Timer
 * whose task sends message 1 to timeHandler every second. The handler advances i and rewrites the
 * button caption until it becomes "关闭". changeUI swaps the caption prefix while the countdown
 * keeps running, and onClick turns the current caption into the code passed to the positive
 * listener. clear stops the timer and drops queued ticks; dismiss can play an out animation before
 * the real dismissal.
 */
package com.brilario.shejiao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brilario.shejiao.R;
import com.brilario.shejiao.chat.bean.MatchCPBean;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.view.CircleImageView;

import java.util.Timer;
import java.util.TimerTask;

public class MatchingDialog extends Dialog implements View.OnClickListener {
    private OnNegativeListener mNegativeListener;
    private OnPositiveListener mPositiveListener;
    private CharSequence mPositiveText;
    private CharSequence mPositiveText2;
    private CharSequence mNegativeText;
    private TextView btnPositive, btnNegative;
    private ImageView iv_vip;
    private View mDialogView;
    private AnimationSet mAnimIn;
    private AnimationSet mAnimOut;
    private boolean mIsShowAnim;
    private Context mContext;
    private boolean mIsHintPositiveBtn = false;
    private boolean mIsHintNegativeBtn = false;
    Timer timer;
    TimerTask task;
    /**
     * Caption prefix for the positive button; each tick appends the remaining seconds to it, so
     * changing it mid-countdown changes the text of every later tick.
     */
    private String header1, header2, wenan = "申请CP";
    /**
     * Countdown length in ticks; at one tick per 1000 ms this is 15 seconds.
     */
    private int Daojishi = 15;
    /**
     * Ticks counted since the last setData, shared by the handler (which increments it) and
     * setData (which resets it to 0).
     */
    int i = 0;
    private CircleImageView iv_header, iv_header2;
    private TextView tv_name, tv_age, tv_xinzuo, tv_status1, tv_status2, tv_status3;
    private LinearLayout ll_gender;
    private ImageView iv_gender;
    /**
     * Handler() without a Looper binds to the looper of the thread that constructs the dialog, so
     * ticks sent from the Timer's own thread update the views on that thread instead.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    i = i + 1;
                    DebugLog.e("ddddd=====" + i);
                    // Example: tick 1 gives i = 1 and the caption "申请CP14s"; tick 15 gives i = 15,
                    // which switches to the close caption and background. Later ticks keep raising
                    // i and rewrite the same close caption.
                    if (i >= Daojishi) {
                        btnPositive.setBackgroundResource(R.drawable.shape_bg_add_pinglun);
                        btnPositive.setText("关闭");
                    } else {
                        btnPositive.setText(wenan + (Daojishi - i) + "s");
                    }

                    break;
            }
        }
    };

    public MatchingDialog(Context context) {
        super(context);
    }


    /**
     * Only this constructor sets mContext, the avatar URLs and the animations that init, onStart
     * and dismiss rely on.
     */
    public MatchingDialog(Context context, int string, String header1, String header2) {
        super(context, R.style.PromptDialog);
        mContext = context;
        initAnim();
        this.header1 = header1;
        this.header2 = header2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content root that the in and out animations run on; it must be set before onStart starts
        // the in animation.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        init(getContext());
    }

    private void initAnim() {
        mAnimIn = AnimationLoader.getInAnimation(getContext());
        mAnimOut = AnimationLoader.getOutAnimation(getContext());
        initAnimListener();
    }

    @SuppressWarnings("ResourceAsColor")
    private void init(Context context) {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_matching_cp);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        iv_vip = (ImageView) findViewById(R.id.iv_vip);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_xinzuo = (TextView) findViewById(R.id.tv_xinzuo);
        tv_status1 = (TextView) findViewById(R.id.tv_status1);
        tv_status2 = (TextView) findViewById(R.id.tv_status2);
        tv_status3 = (TextView) findViewById(R.id.tv_status3);
        iv_gender = (ImageView) findViewById(R.id.iv_gender);
        btnPositive = (TextView) findViewById(R.id.btnPositive);
        btnNegative = (TextView) findViewById(R.id.btnNegative);
        iv_header = findViewById(R.id.iv_header);
        iv_header2 = findViewById(R.id.iv_header2);
        ll_gender = (LinearLayout) findViewById(R.id.ll_gender);
        btnPositive.setOnClickListener(this);
        btnNegative.setOnClickListener(this);
        // mPositiveText shows only until setData replaces it with wenan.
        btnPositive.setText(mPositiveText);
        btnNegative.setText(mNegativeText);
        // The hide flags are read only here, so hintbtnNegative has an effect only if it is called
        // before the dialog is first shown.
        if (mIsHintPositiveBtn) {
            btnPositive.setVisibility(View.GONE);
        }
        if (mIsHintNegativeBtn) {
            btnNegative.setVisibility(View.GONE);
        }
        RequestOptions requestOptions = new RequestOptions();
        // Both avatars come from the constructor URLs; setData later reloads iv_header with the
        // matched user's avatar.
        Glide.with(mContext)
                .load(header1)
                .apply(requestOptions)
                .into(iv_header);
        Glide.with(mContext)
                .load(header2)
                .apply(requestOptions)
                .into(iv_header2);
    }

    public void hintbtnNegative(boolean b) {

        mIsHintNegativeBtn = b;
    }


    public MatchingDialog setPositiveListener(CharSequence str, OnPositiveListener l) {
        mPositiveText = str;
        mPositiveListener = l;
        return this;
    }

    public MatchingDialog setNegativeListener(CharSequence str, OnNegativeListener l) {
        mNegativeListener = l;
        mNegativeText = str;
        return this;
    }

    public MatchingDialog setPositiveListener2(CharSequence str, OnPositiveListener2 l) {
        mPositiveText2 = str;
        return this;
    }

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
                // Posting defers the real dismissal until the animation callback has returned.
                // callDismiss calls Dialog.dismiss directly, because the overridden dismiss would
                // start the out animation again.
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
        startWithAnimation(mIsShowAnim);
    }

    /**
     * With animation enabled, the dialog closes only when mAnimOut ends; otherwise it closes at
     * once.
     */
    @Override
    public void dismiss() {
        dismissWithAnimation(mIsShowAnim);
    }

    private void startWithAnimation(boolean isShowAnim) {
        if (isShowAnim) {
            mDialogView.startAnimation(mAnimIn);
        }
    }

    private void dismissWithAnimation(boolean isShowAnim) {
        if (isShowAnim) {
            mDialogView.startAnimation(mAnimOut);
        } else {
            super.dismiss();
        }
    }

    private void callDismiss() {
        super.dismiss();
    }

    /**
     * true makes onStart and dismiss play the in and out animations.
     */
    public MatchingDialog setAnimationEnable(boolean cancel) {
        mIsShowAnim = cancel;
        return this;
    }

    /**
     * timer and task are always assigned together in setData, so checking timer is enough.
     * Removing callbacks also drops ticks already queued, so no caption update arrives after
     * clear.
     */
    public void clear() {
        if (timer != null) {
            timer.cancel();
            task.cancel();
        }
        timeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Needs the views from onCreate. The countdown keeps running, so the next tick shows "等待对方响应"
     * plus the remaining seconds. That caption lacks "申请", so onClick ignores presses until the
     * close caption appears.
     */
    public void changeUI() {
        wenan = "等待对方响应";
        btnPositive.setBackgroundResource(R.drawable.shape_bg_add_pinglun);
        btnPositive.setText(wenan);
        btnPositive.setTextColor(Color.parseColor("#9797A3"));
    }

    /**
     * Must be called after the dialog has been created, since it writes to the views directly. It
     * resets the count and caption so a new match starts a fresh 15-second countdown.
     */
    public void setData(MatchCPBean match) {
        i = 0;
        wenan = "申请CP";
        btnPositive.setBackgroundResource(R.drawable.dot_white);
        btnPositive.setText(wenan);
        btnPositive.setTextColor(Color.parseColor("#ffffff"));
        ImageUtil.loadImage(mContext, iv_header, match.getAvatar());
        tv_name.setText(match.getNickname());
        tv_age.setText(String.valueOf(match.getAge()));
        tv_xinzuo.setText(match.getStar());
        // vip_id 1 shows the VIP icon; any other value hides it.
        if (match.getVip_id() == 1) {
            iv_vip.setVisibility(View.VISIBLE);
        } else {
            iv_vip.setVisibility(View.GONE);
        }
        // Gender 1 gets the icon_home_man3x icon and hometag1 background; any other value gets the
        // nvxing icon and hometag5 background.
        if (match.getGender() == 1) {
            iv_gender.setImageResource(R.mipmap.icon_home_man3x);
            ll_gender.setBackgroundResource(R.drawable.shape_bg_hometag1);
        } else {
            iv_gender.setImageResource(R.mipmap.nvxing);
            ll_gender.setBackgroundResource(R.drawable.shape_bg_hometag5);
        }

        // Lists of size 1 to 3 show that many tags. For an empty list or more than 3 entries no
        // branch runs, so the status views keep the text and visibility left by the previous
        // match.
        if (match.getLove_arr().size() == 1) {
            tv_status1.setText(match.getLove_arr().get(0));
            tv_status1.setVisibility(View.VISIBLE);
            tv_status2.setVisibility(View.GONE);
            tv_status3.setVisibility(View.GONE);
        } else if (match.getLove_arr().size() == 2) {
            tv_status1.setText(match.getLove_arr().get(0));
            tv_status1.setVisibility(View.VISIBLE);
            tv_status2.setText(match.getLove_arr().get(1));
            tv_status2.setVisibility(View.VISIBLE);

            tv_status3.setVisibility(View.GONE);
        } else if (match.getLove_arr().size() == 3) {
            tv_status1.setText(match.getLove_arr().get(0));
            tv_status1.setVisibility(View.VISIBLE);
            tv_status2.setText(match.getLove_arr().get(1));
            tv_status2.setVisibility(View.VISIBLE);
            tv_status3.setText(match.getLove_arr().get(2));
            tv_status3.setVisibility(View.VISIBLE);
        }
        // A cancelled Timer or TimerTask can't be scheduled again, so both are replaced on each
        // call; cancelling also stops the previous match's ticks from running alongside the new
        // ones.
        if (timer != null) {
            timer.cancel();
            task.cancel();
            timer = null;
            task = null;
        }
        if (timer == null) {
            timer = new Timer();
            task = new TimerTask() {
                public void run() {
                    Message message = Message.obtain();
                    message.what = 1;
                    timeHandler.sendMessage(message);
                }
            };
        }
        // Zero delay sends the first tick at once, so the caption reads 14s almost immediately.
        timer.schedule(task, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btnPositive == id) {
            int i;
            // The close caption gives code 1 and any caption containing "申请" gives 0; other
            // captions, such as the waiting text, return without notifying.
            if (btnPositive.getText().toString().equals("关闭")) {
                i = 1;
            } else if (btnPositive.getText().toString().contains("申请")) {
                i = 0;
            } else {
                return;
            }
            // setPositiveListener must have been called before the button can be pressed.
            mPositiveListener.onClick(this, i);

        } else if (R.id.btnNegative == id) {
            mNegativeListener.onClick(this);
        }
    }


    public interface OnPositiveListener2 {
        public void onClick(MatchingDialog prompt);
    }

    /**
     * i is 1 when pressed in the close state and 0 in the apply state.
     */
    public interface OnPositiveListener {
        public void onClick(MatchingDialog prompt, int i);
    }

    public interface OnNegativeListener {
        public void onClick(MatchingDialog prompt);
    }
}
