/*
 * Static helpers that start Glide loads into an ImageView, with an optional placeholder and
 * rounded, center-cropped corners. Other helpers build new bitmaps by scaling one bitmap or
 * layering two. The placeholder and radius overloads all run the same Glide chain and differ only
 * in the RequestOptions they apply. The two placeholder overloads of loadImage differ only in
 * argument order.
 */
package com.brilario.shejiao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide image loading, and bitmap scaling and merging.
 */
public class ImageUtil {

    public static void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * The image at url, with placeholder shown while it loads and when it fails.
     */
    public static void loadImage(Context context, ImageView imageView, int placeholder, String url) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String url, int placeholder) {
        loadImage(context, imageView, placeholder, url);
    }

    public static void loadImageWithRadius(Context context, ImageView imageView, String url, int radius) {
        // The radius is clamped to at least 1 pixel, so 0 or a negative value still gives
        // RoundedCorners a positive radius. CenterCrop runs first, so the corners are cut from the
        // already cropped image.
        Glide.with(context).load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))))
                .into(imageView);
    }

    public static void loadImageWithRadius(Context context, ImageView imageView, int placeholder, String url, int radius) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder)
                        .transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))))
                .into(imageView);
    }

    /**
     * The bitmap scaled to newWidth x newHeight.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        Matrix matrix = new Matrix();
        // The scale factors are target size over source size on each axis. For example, a 400x200
        // bitmap zoomed to 100x100 gets 0.25 and 0.5, and the filtered createBitmap applies the
        // matrix to the whole source.
        matrix.postScale(((float) newWidth) / bm.getWidth(), ((float) newHeight) / bm.getHeight());
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    /**
     * A copy of the first bitmap, drawn at (x1, y1), with the second drawn over it at (x2, y2).
     */
    public static Bitmap mergeBitmaps(Bitmap first, int x1, int y1, Bitmap second, int x2, int y2) {
        // The result takes the size of first, so any part of second that falls outside it is
        // clipped, and so is any part of first shifted out by x1 or y1.
        Bitmap result = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(first, x1, y1, null);
        canvas.drawBitmap(second, x2, y2, null);
        return result;
    }
}
