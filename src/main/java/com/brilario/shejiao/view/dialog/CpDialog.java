/*
 * A confirmation dialog for a CP (pairing) request that shows two avatars loaded with Glide, a
 * status line, a time hint and an optional WeChat ID panel whose text can be copied to the
 * clipboard. Callers set button texts, listeners and the animation flag before the first show(),
 * because onCreate() runs init(), which copies those values into the views only once. setData()
 * switches the visible views by request type and needs the views, so it must be called after
 * show(). dismiss() either closes at once or plays the out-animation, whose listener closes the
 * window when it ends.
 */
package com.brilario.shejiao.view.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brilario.shejiao.R;
import com.brilario.shejiao.view.CircleImageView;

import java.math.BigDecimal;

/**
 * Description:CP对话框，可以设置确定按钮、取消按钮以及确定和取消点击事件的监听器
 */
public class CpDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView btnNegative;
    private TextView btnPositive;
    private TextView tv_fuzhi;
    private TextView tv_status;
    private TextView tv_time;
    private TextView tv_wx;
    private CircleImageView iv_header,iv_header2;
    private ImageView iv_close;

    private LinearLayout ll_weixin;

    private AnimationSet mAnimIn;
    private AnimationSet mAnimOut;
    /**
     * Content frame of the dialog window (android.R.id.content), found in onCreate; both the in
     * and out animations run on this view.
     */
    private View mDialogView;
    /**
     * Defaults to false, so unless setAnimationEnable(true) is called, onStart plays nothing and
     * dismiss() closes the window directly.
     */
    private boolean mIsShowAnim;

    private CharSequence mPositiveText;
    private CharSequence mPositiveText2;
    private CharSequence mNegativeText;


    private OnPositiveListener mPositiveListener;
    private OnNegativeListener mNegativeListener;
    private boolean mIsHintPositiveBtn = false;
    private boolean mIsHintNegativeBtn = false;
    /**
     * Image sources for the two avatars; init() hands them to Glide, so they must be given to the
     * constructor that takes them.
     */
    private String header1,header2;


    public CpDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Builds the in/out animations at construction so they are ready when onStart and dismiss need
     * them.
     */
    public CpDialog(Context context, int theme, String header1,String header2) {
        super(context, R.style.PromptDialog);
        mContext = context;
        initAnim();
        this.header1 = header1;
        this.header2 = header2;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        init(getContext());
    }

    private void initAnim() {
        mAnimIn = AnimationLoader.getInAnimation(getContext());
        mAnimOut = AnimationLoader.getOutAnimation(getContext());
        initAnimListener();
    }

    private void init(Context context) {
        // With both flags false, neither the back key nor a touch outside closes the dialog; only
        // the close icon or the button listeners can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_chart_cp);


        // Both sides set to WRAP_CONTENT so the window takes the size of dialog_chart_cp rather
        // than the theme's default width.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        this.getWindow().setAttributes(lp);
        ll_weixin = (LinearLayout) this.findViewById(R.id.ll_weixin);
        btnPositive = (TextView) this.findViewById(R.id.btnPositive);
        btnNegative =  this.findViewById(R.id.btnNegative);
        tv_fuzhi = this.findViewById(R.id.tv_fuzhi);
        tv_wx = this.findViewById(R.id.tv_wx);
        tv_status = this.findViewById(R.id.tv_status);
        iv_close = this.findViewById(R.id.iv_close);
        tv_time = this.findViewById(R.id.tv_time);
        iv_header = this.findViewById(R.id.iv_header);
        iv_header2 = this.findViewById(R.id.iv_header2);
        iv_close.setOnClickListener(this);
        btnPositive.setOnClickListener(this);
        btnNegative.setOnClickListener(this);
        tv_fuzhi.setOnClickListener(this);

        // Texts are copied here once; calling setPositiveListener or setNegativeListener after the
        // dialog has been created does not change the labels.
        btnPositive.setText(mPositiveText);
        btnNegative.setText(mNegativeText);


        if (mIsHintPositiveBtn) {
            btnPositive.setVisibility(View.GONE);
        }
        if (mIsHintNegativeBtn) {
            btnNegative.setVisibility(View.GONE);
        }

        RequestOptions options = new RequestOptions();
        // Glide loads each avatar asynchronously into its circle view with default request
        // options.
        Glide.with(mContext).load(header1).apply(options).into(iv_header);
        Glide.with(mContext).load(header2).apply(options).into(iv_header2);

    }

    /**
     * @param type，0:终止CP申请  1：配对达成  3：未同意交换微信  4：显示微信号
     */
    public void setData(int type,String weixi) {
        // Every branch uses views assigned in init(), so this only works after onCreate has run.
        // For example, type 4 shows the WeChat panel with the given ID and hides the status, time
        // and negative button, while type 3 keeps only the status text.
        if (type == 0) {
            tv_status.setText("终止CP申请");
            tv_time.setText("2:30:00后将自动中止CP");
            ll_weixin.setVisibility(View.GONE);
            tv_status.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.VISIBLE);
            btnNegative.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            tv_status.setText("配对达成");
            tv_time.setText("是否同意交换微信");
            ll_weixin.setVisibility(View.GONE);
            tv_status.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.VISIBLE);
            btnNegative.setVisibility(View.VISIBLE);
        }else if (type == 4) {
            tv_wx.setText(weixi);
            ll_weixin.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.GONE);
            tv_time.setVisibility(View.GONE);
            btnNegative.setVisibility(View.GONE);
        }
        else if (type == 3) {
            tv_status.setText("未同意交换微信");
            ll_weixin.setVisibility(View.GONE);
            tv_status.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.GONE);
            btnNegative.setVisibility(View.GONE);
        } else {
            // Any type other than 0, 1, 3 or 4 keeps the current texts and only makes the negative
            // button visible.
            btnNegative.setVisibility(View.VISIBLE);
        }
        // Runs for every type, so the copy button always copies the most recent ID passed in, even
        // when the panel is hidden.
        tv_wx.setText(weixi);
    }

    /**
     * Read only in init(), so it must be set before the first show() to take effect.
     */
    public void hintbtnNegative(boolean hint) {
        mIsHintNegativeBtn = hint;
    }

    /**
     * 设置确定按钮文字和事件
     *
     * @param text     按钮文字
     * @param listener 按钮点击事件
     * @return 对话框
     */
    public CpDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        this.mPositiveText = text;
        this.mPositiveListener = listener;
        return this;
    }

    public CpDialog setNegativeListener(CharSequence text, OnNegativeListener listener) {
        mNegativeListener = listener;
        this.mNegativeText = text;
        return this;
    }
    public CpDialog setPositiveListener2(CharSequence text, OnPositiveListener2 listener) {
        this.mPositiveText2 = text;
        return this;
    }


    @Override
    public void setTitle(CharSequence text) {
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
                // Posting defers the real dismissal until after the animation callback returns, so
                // the window is removed on the next pass of the UI thread's message loop.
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
        // Dialog.show() calls onCreate before onStart, so mDialogView is already set when the
        // in-animation starts.
        startWithAnimation(mIsShowAnim);
    }

    @Override
    public void dismiss() {
        // Every dismissal, including the close icon, goes through here, so with animation on, the
        // window stays until the out-animation ends.
        dismissWithAnimation(mIsShowAnim);
    }

    private void startWithAnimation(boolean isAnim) {
        if (isAnim) {
            mDialogView.startAnimation(mAnimIn);
        }
    }

    private void dismissWithAnimation(boolean isAnim) {
        if (isAnim) {
            mDialogView.startAnimation(mAnimOut);
        } else {
            super.dismiss();
        }
    }

    private void callDismiss() {
        // Calls the base Dialog.dismiss() directly; calling this class's dismiss() from the
        // listener would restart the out-animation instead of closing.
        super.dismiss();
    }

    public CpDialog setAnimationEnable(boolean enable) {
        mIsShowAnim = enable;
        return this;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (R.id.btnPositive == i) {
            // The dialog stays open after a button click; the listener must dismiss it if needed.
            mPositiveListener.onClick(this);
        } else if (R.id.btnNegative == i) {
            mNegativeListener.onClick(this);
        } else if (R.id.iv_close == i) {
            dismiss();
        } else if (R.id.tv_fuzhi == i) {
            // Copies the trimmed WeChat ID shown in tv_wx as plain text and confirms with a toast.
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", tv_wx.getText().toString().trim());
            cm.setPrimaryClip(mClipData);
            Toast.makeText(mContext,"复制成功",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 确定按钮回调接口
     */
    public interface OnPositiveListener {
        void onClick(CpDialog dialog);
    }

    public interface OnPositiveListener2 {
        void onClick(CpDialog dialog);
    }


    /**
     * 取消按钮回调接口
     */
    public interface OnNegativeListener {
        void onClick(CpDialog dialog);
    }
    /**
     * 格式化秒
     *
     * @param ms 秒数
     * @return 格式化后的时间
     */

    public static String formatTime(Long ms) {
        // Splits a count of seconds into days, hours, minutes and seconds, leaving out zero parts.
        // For example, 90061 gives day 1, hour 3661/3600 = 1, minute 61/60 = 1, second 1, so the
        // result is 1天1小时1分1秒. An input of 0 or any negative value yields an empty string.
        Integer mi = 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;


        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = ms - day * dd - hour * hh - minute * mi;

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

    public static double div(double v1, double v2, int scale){
        if(scale < 0){
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Building from Double.toString uses the decimal form of each double, not its exact binary
        // value. For example, div(2, 3, 2) rounds 0.666… half-up to 0.67. A v2 of 0 makes
        // BigDecimal.divide throw ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
