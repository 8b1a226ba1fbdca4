/*
 * Shows a non-cancelable prompt with a content text and positive and negative buttons, and passes
 * each click to the listener set through the fluent setters. Options such as left-aligned content,
 * the content text and hiding the positive button are stored in fields and applied only in init
 * during onCreate, so they must be set before the dialog is first shown. hintmNegativeBtn,
 * showmNegativeBtn and showUpdata change the views directly and so only work after creation.
 * Dismissal can play an out animation first and then finishes through callDismiss.
 */
package com.brilario.shejiao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilario.shejiao.R;

public class NotificationPeimissionDialog extends Dialog implements View.OnClickListener {
    private OnNegativeListener mNegativeListener;
    private OnPositiveListener mPositiveListener;
    private TextView mContentTv;
    private View mDialogView, mBkgView;
    private AnimationSet mAnimIn;
    private AnimationSet mAnimOut;
	private LinearLayout ll_Content;
    private boolean mIsHintPositiveBtn = false;
    private boolean mIsHintNegativeBtn = false;
    private boolean mIsContentLeft = false;

    private String content;
    private boolean mIsShowAnim;
    private View mDividerView, mBtnGroupView;
    private TextView mPositiveBtn, mNegativeBtn;
    View line;
    View contentView;
    private View mDivider;

    public NotificationPeimissionDialog(Context context) {
        super(context);
    }


    /**
     * Only this constructor builds the animations that onStart and dismiss use when animation is
     * enabled.
     */
    public NotificationPeimissionDialog(Context context, int string) {
        super(context, R.style.PromptDialog);
        initAnim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content root for the in and out animations; onStart needs it set here first.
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
        setContentView(R.layout.dialog_notification_setting);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
		ll_Content = (LinearLayout) findViewById(R.id.ll_Content);
        mDivider = findViewById(R.id.divider);
        line = findViewById(R.id.line);
        mContentTv = findViewById(R.id.tvContent);
        // The flag is read only here, so isContentLeft must be called before the first show.
        if (mIsContentLeft) {
            mContentTv.setGravity(Gravity.LEFT);
        }
        // A null content leaves the text defined in the layout.
        if (content != null) {
            mContentTv.setText(content);
        }

        mPositiveBtn = (TextView) findViewById(R.id.btnPositive);
        mNegativeBtn = (TextView) findViewById(R.id.btnNegative);
        mPositiveBtn.setOnClickListener(this);
        mNegativeBtn.setOnClickListener(this);
        // Hiding either button also hides the shared divider between them.
        if (mIsHintPositiveBtn) {
            mPositiveBtn.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }
        if (mIsHintNegativeBtn) {
            mNegativeBtn.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }


    }







    public void isContentLeft(boolean b) {
        mIsContentLeft = b;
    }


    public void setContentText(String content) {
        this.content = content;
    }

	/**
	 * Switches to an in-progress look: the positive button stops taking clicks and shows no text,
	 * and the line is hidden. The content becomes INVISIBLE, so it keeps its layout space while
	 * ll_Content is shown. The views must already exist.
	 */
	public void showUpdata() {
		mPositiveBtn.setClickable(false);
		mPositiveBtn.setText("");
		line.setVisibility(View.GONE);
		mContentTv.setVisibility(View.INVISIBLE);
		ll_Content.setVisibility(View.VISIBLE);
	}

    public void hintPositiveBtn(boolean isHintPositiveBtn) {
        mIsHintPositiveBtn = isHintPositiveBtn;
    }


    /**
     * The null check makes this a no-op before onCreate. Unlike the hide flags in init, it leaves
     * the divider as it is.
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

    public NotificationPeimissionDialog setPositiveListener(OnPositiveListener l) {
        mPositiveListener = l;
        return this;
    }

    public NotificationPeimissionDialog setNegativeListener(OnNegativeListener l) {
        mNegativeListener = l;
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
                // callDismiss bypasses the overridden dismiss, which would otherwise start the out
                // animation again.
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
    public NotificationPeimissionDialog setAnimationEnable(boolean cancel) {
        mIsShowAnim = cancel;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The matching listener must be set before its button can be tapped.
        if (R.id.btnPositive == id) {
            mPositiveListener.onClick(this);
        } else if (R.id.btnNegative == id) {
            mNegativeListener.onClick(this);
        }
    }



    public interface OnPositiveListener {
        public void onClick(NotificationPeimissionDialog prompt);
    }

    public interface OnNegativeListener {
        public void onClick(NotificationPeimissionDialog prompt);
    }
}
