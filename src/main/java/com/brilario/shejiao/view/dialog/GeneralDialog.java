/*
 * A general prompt dialog with a title, a content text and up to two buttons whose text,
 * background resource and listener are set through chained setters. Those values, like the
 * content-alignment and hide flags, are read only in init() during onCreate, so they must be set
 * before the first show(). Once the views exist, showUpdata() and the show/hide methods for the
 * negative button change the layout. Showing and dismissing optionally animate the window content,
 * and the out-animation's end listener performs the real dismissal.
 */
package com.brilario.shejiao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilario.shejiao.R;

/**
 * Description:自定义的对话框，可以设置标题、提示信息、确定按钮、取消按钮、   * 以及确定和取消点击事件的监听器
 */
public class GeneralDialog extends Dialog implements View.OnClickListener {

    View contentView;
    View line;
    private TextView mPositiveBtn;
    private TextView mNegativeBtn;
    private TextView mContentTv;
    private TextView tv_title;
    private AnimationSet mAnimIn;
    private AnimationSet mAnimOut;
    private boolean mIsShowAnim;

    private CharSequence mPositiveText;
    private CharSequence mNegativeText;
    private CharSequence mContentText;
    private CharSequence mTitleText;
    private View mDialogView;
    private View mDividerView;
    private View mBtnGroupView;
    private View mBkgView;
    private View mDivider;
    private LinearLayout ll_Content;

    private OnPositiveListener mPositiveListener;
    private OnNegativeListener mNegativeListener;
    private boolean mIsHintPositiveBtn = false;
    private boolean mIsHintNegativeBtn = false;
    private boolean mIsContentLeft = false;

    /**
     * Resource ids passed to setBackgroundResource in init(); the setters replace them with the
     * caller's resource id.
     */
    private int colorNegative = R.drawable.dot_gray;
    private int colorPositive = R.drawable.dot_white;


    public GeneralDialog(Context context) {
        super(context);
        initAnim();
    }

    public GeneralDialog(Context context, int theme) {
        super(context, R.style.PromptDialog);
        initAnim();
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
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Cancel flags are off, so only a button listener calling dismiss() can close the dialog.
        setContentView(R.layout.dialog_general);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lp);
        ll_Content = (LinearLayout) this.findViewById(R.id.ll_Content);
        mDivider = this.findViewById(R.id.divider);
        line = this.findViewById(R.id.line);
        mContentTv = (TextView) this.findViewById(R.id.tvContent);
        tv_title = this.findViewById(R.id.tv_title);

        // Only the state at onCreate counts; calling isContentLeft later has no effect on the
        // already-created view.
        if (mIsContentLeft) {
            mContentTv.setGravity(Gravity.LEFT);
        }
        mPositiveBtn = (TextView) this.findViewById(R.id.btnPositive);
        mNegativeBtn = (TextView) this.findViewById(R.id.btnNegative);
        mPositiveBtn.setOnClickListener(this);
        mNegativeBtn.setOnClickListener(this);

        tv_title.setText(mTitleText);
        mContentTv.setText(mContentText);
        mPositiveBtn.setText(mPositiveText);
        mPositiveBtn.setBackgroundResource(colorPositive);
        mNegativeBtn.setText(mNegativeText);
        mNegativeBtn.setBackgroundResource(colorNegative);


        // The shared divider is hidden when either button is hidden, so a single remaining button
        // shows without a separator.
        if (mIsHintPositiveBtn) {
            mPositiveBtn.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);

        }
        if (mIsHintNegativeBtn) {
            mNegativeBtn.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }


    }

    //设置内容是否居左显示
    public void isContentLeft(boolean bl) {
        mIsContentLeft = bl;
    }

    /**
     * Requires the views from init(). Makes the positive button blank and unclickable, hides the
     * line, and hides the content text with INVISIBLE, so it still takes up its space while
     * ll_Content is shown.
     */
    public void showUpdata() {
        mPositiveBtn.setClickable(false);
        mPositiveBtn.setText("");
        line.setVisibility(View.GONE);
        mContentTv.setVisibility(View.INVISIBLE);
        ll_Content.setVisibility(View.VISIBLE);

    }

    public void hintPositiveBtn(boolean hint) {
        mIsHintPositiveBtn = hint;
    }

    /**
     * The null check makes this a no-op before onCreate has assigned the button.
     */
    public void hintmNegativeBtn() {
        if (mNegativeBtn != null) {
            mNegativeBtn.setVisibility(View.GONE);
        }
    }

    public void showmNegativeBtn() {
        if (mNegativeBtn != null) {
            mNegativeBtn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 设置确定按钮文字和事件
     *
     * @param text     按钮文字
     * @param listener 按钮点击事件
     * @return 对话框
     */
    public GeneralDialog setPositiveListener(CharSequence text, int color, OnPositiveListener listener) {
        // color is passed to setBackgroundResource, so it must be a resource id such as a
        // drawable, not an ARGB value.
        this.mPositiveText = text;
        this.mPositiveListener = listener;
        this.colorPositive = color;
        return this;
    }

    public GeneralDialog setNegativeListener(CharSequence text, int color, OnNegativeListener listener) {
        this.mNegativeText = text;
        this.mNegativeListener = listener;
        this.colorNegative = color;
        return this;
    }

    public GeneralDialog setTitleText(CharSequence text) {
        this.mTitleText = text;
        return this;
    }

    public GeneralDialog setContentText(CharSequence text) {
        this.mContentText = text;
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
                // Deferring callDismiss() to a posted Runnable lets the animation callback finish
                // before the window is removed.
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

    @Override
    public void dismiss() {
        // With animation enabled, the dialog stays visible until mAnimOut ends and its listener
        // calls callDismiss().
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
        // Goes to the base Dialog.dismiss(); calling this class's dismiss() would start the
        // out-animation again.
        super.dismiss();
    }

    public GeneralDialog setAnimationEnable(boolean enable) {
        mIsShowAnim = enable;
        return this;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (R.id.btnPositive == i) {
            // Clicks only forward to the listener; the dialog does not dismiss itself.
            mPositiveListener.onClick(this);
        } else if (R.id.btnNegative == i) {
            mNegativeListener.onClick(this);
        }

    }

    /**
     * 确定按钮回调接口
     */
    public interface OnPositiveListener {
        void onClick(GeneralDialog dialog);
    }

    /**
     * 取消按钮回调接口
     */
    public interface OnNegativeListener {
        void onClick(GeneralDialog dialog);
    }

}
