/*
 * Renders a target view into a bitmap one eighth the size of this view on each draw. It blurs that
 * bitmap with a horizontal and then a vertical box pass of radius 3, and stretches the result back
 * over this view. The target is offset by the difference of the two views' getX/getY, so the
 * bitmap shows the part of the target lying under this view. Nothing is drawn until setBlurredView
 * is called.
 */
package com.brilario.shejiao.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of another view (the part under this view): the view is rendered at 1/8
 * size, box-blurred and scaled back up, on every invalidate().
 */
public class BlurringView extends View {
    private static final int DOWNSAMPLE = 8;
    private static final int RADIUS = 3;
    private View mBlurredView;
    private Bitmap mBitmap;
    private final Rect mDst = new Rect();

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBlurredView == null || getWidth() == 0 || getHeight() == 0) return;
        // A 100x50 view gives a 12x6 bitmap; max(1, …) keeps very small views at one pixel.
        int w = Math.max(1, getWidth() / DOWNSAMPLE), h = Math.max(1, getHeight() / DOWNSAMPLE);
        // The bitmap is reused across frames and reallocated only when the view's size changes.
        if (mBitmap == null || mBitmap.getWidth() != w || mBitmap.getHeight() != h) {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        // Clearing to transparent keeps areas the target does not cover from showing the previous
        // frame.
        mBitmap.eraseColor(0);
        Canvas c = new Canvas(mBitmap);
        // Scaling is applied before translating, so the translation is given in full-size pixels.
        c.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        c.translate(mBlurredView.getX() - getX(), mBlurredView.getY() - getY());
        mBlurredView.draw(c);
        int[] px = new int[w * h];
        mBitmap.getPixels(px, 0, w, 0, 0, w, h);
        // Two one-dimensional passes together average a 7x7 neighbourhood.
        boxBlur(px, w, h, true);
        boxBlur(px, w, h, false);
        mBitmap.setPixels(px, 0, w, 0, 0, w, h);
        mDst.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(mBitmap, null, mDst, null);
    }

    /** One pass of a box blur along rows (horizontal) or columns. */
    private static void boxBlur(int[] px, int w, int h, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        int[] out = new int[len];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Near edges the window is clipped: at i = 0 only pixels 0..3 are summed, and n =
                // 4 divides them, so borders are not darkened.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int p = px[horizontal ? line * w + k : k * w + line];
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; n++;
                }
                out[i] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
            // Averages are collected in out first; writing into px directly would feed already
            // blurred neighbours into the next pixel's average.
            for (int i = 0; i < len; i++) px[horizontal ? line * w + i : i * w + line] = out[i];
        }
    }
}
