/*
 * Shows a drawable through three matrices. baseMatrix fits the image in the view, suppMatrix holds
 * the user's zoom and pan, and drawMatrix is their product after clamping, which becomes the image
 * matrix. A pinch scales between 1 and 4 times around the fingers, a double tap toggles between 1x
 * and 2x, and dragging works only while zoomed. Every change goes through apply, which corrects
 * suppMatrix so the image stays centred when smaller than the view and covers the edges when
 * larger. A new drawable resets the zoom, while a size change recomputes only the fit.
 */
package com.brilario.shejiao.square.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片：未放大时居中完整显示，单击触发点击事件，双击在 1 倍与 2 倍间切换
 */
public class PinchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the resulting scale rather than the factor. For example, at 3.5x with a
                // factor of 1.5 the target is 4, so the applied factor is 4 / 3.5 ≈ 1.14.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above 1.01x, scaling by 1 / current returns to exactly 1x; otherwise the image
                // doubles around the tap point. The margin tolerates rounding left by repeated
                // scaling.
                float factor = getScale() > 1.01f ? 1f / getScale() : 2f;
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x the drag is not consumed, so no pan happens.
                if (getScale() <= 1.01f) return false;
                suppMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    private float getScale() {
        // Reads suppMatrix's x scale, which is the zoom relative to the fitted size. This is valid
        // because only equal-factor scales and translations are ever applied, so there is no skew
        // or rotation.
        float[] v = new float[9];
        suppMatrix.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 放大时由本控件处理拖动，不让外层 ViewPager 翻页
        if (getParent() != null) {
            // The parent may intercept only at 1x with a single finger; a second finger also
            // blocks it, so a pinch is not taken over as a page swipe.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
        }
        // Always consumed, so both detectors keep receiving the rest of the gesture.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (suppMatrix == null) return; // 父类构造期间调用
        // A new image starts unzoomed.
        suppMatrix.reset();
        updateBase();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the fit is recomputed; the user's zoom in suppMatrix is kept and then re-clamped by
        // apply.
        updateBase();
    }

    /** 基础矩阵：按控件大小居中完整显示（fit center） */
    private void updateBase() {
        Drawable d = getDrawable();
        int w = getWidth(), h = getHeight();
        baseMatrix.reset();
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // Fit-centre scale. For a 1080x1920 view and a 2000x1000 image, min(0.54, 1.92) =
            // 0.54, so the image becomes 1080x540 and is offset by (0, 690).
            float s = Math.min((float) w / d.getIntrinsicWidth(), (float) h / d.getIntrinsicHeight());
            baseMatrix.postScale(s, s);
            baseMatrix.postTranslate((w - d.getIntrinsicWidth() * s) / 2f, (h - d.getIntrinsicHeight() * s) / 2f);
        }
        apply();
    }

    /** 限制平移使图片不离开控件，再应用矩阵 */
    private void apply() {
        Drawable d = getDrawable();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            // The correction is also posted to suppMatrix, so the clamp persists into later
            // gestures instead of being recomputed from an off-screen position.
            float dx = fix(rect.left, rect.right, getWidth());
            float dy = fix(rect.top, rect.bottom, getHeight());
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    private static float fix(float start, float end, int size) {
        // Content no larger than the view is centred: for size 1000, start 100 and end 700, the
        // shift is 200 − 100 = 100. Larger content is pulled in at whichever edge shows a gap, and
        // otherwise left as is.
        if (end - start <= size) return (size - (end - start)) / 2f - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }
}
