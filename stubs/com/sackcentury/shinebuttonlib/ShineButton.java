// Stand-in for ShineButton (not served): the members this app calls.
package com.sackcentury.shinebuttonlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A checkable icon: its shape is tinted with the button colour when unchecked and the fill colour
 * when checked; a tap toggles it, and checking with animation sends out a ring of shine dots.
 */
public class ShineButton extends ImageView {
    /**
     * The number of shine dots is fixed here, while the library lets it be set with setShineCount.
     */
    private static final int DOTS = 8;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private int animDuration = 500;
    private int btnColor = Color.GRAY;
    private int btnFillColor = Color.RED;
    private int bigShineColor = Color.RED;
    private int smallShineColor = Color.YELLOW;
    private float shineProgress = -1f;
    private OnClickListener userListener;

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_INSIDE);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked, true);
                if (userListener != null) {
                    userListener.onClick(v);
                }
            }
        });
        tint();
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.userListener = listener;
    }

    public void setAnimDuration(int duration) {
        this.animDuration = duration;
    }

    public void setShape(Drawable shape) {
        setImageDrawable(shape);
        tint();
    }

    public void setBtnColor(int color) {
        this.btnColor = color;
        tint();
    }

    public void setBtnFillColor(int color) {
        this.btnFillColor = color;
        tint();
    }

    public void setBigShineColor(int color) {
        this.bigShineColor = color;
    }

    public void setSmallShineColor(int color) {
        this.smallShineColor = color;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean anim) {
        this.checked = checked;
        tint();
        if (checked && anim) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(animDuration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    shineProgress = value < 1f ? value : -1f;
                    float scale = 1f + 0.2f * (float) Math.sin(Math.PI * value);
                    setScaleX(scale);
                    setScaleY(scale);
                    invalidate();
                }
            });
            animator.start();
        }
    }

    private void tint() {
        setColorFilter(checked ? btnFillColor : btnColor, PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dots are drawn on this view's own canvas, so they stay inside its bounds; the
        // library draws the shine on a separate view laid over the window, where it can spread
        // past the button.
        if (shineProgress < 0f) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float reach = Math.min(cx, cy);
        float size = reach / 8f * (1f - shineProgress);
        for (int i = 0; i < DOTS * 2; i++) {
            boolean big = i % 2 == 0;
            double angle = Math.PI * 2 * i / (DOTS * 2);
            float r = reach * (big ? shineProgress : shineProgress * 0.8f);
            dotPaint.setColor(big ? bigShineColor : smallShineColor);
            canvas.drawCircle(cx + (float) Math.cos(angle) * r, cy + (float) Math.sin(angle) * r,
                    big ? size : size * 0.6f, dotPaint);
        }
    }
}
