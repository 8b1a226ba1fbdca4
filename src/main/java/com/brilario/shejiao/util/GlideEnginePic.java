/*
 * Adapts Glide to PictureSelector's ImageEngine, so the picker loads full previews, folder covers
 * and grid thumbnails through Glide. createGlideEngine builds one shared instance lazily. The
 * engine holds no other state, so each call stands alone and the methods differ only in crop,
 * decode size and callback handling. The full-preview overload shows the caller's loading
 * indicator before its request starts.
 */
package com.brilario.shejiao.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image loading through Glide.
 */
public class GlideEnginePic implements ImageEngine {
    private static GlideEnginePic instance;

    private GlideEnginePic() {
    }

    public static GlideEnginePic createGlideEngine() {
        // Double-checked: the outer test skips locking once the instance exists, and the inner
        // test, made under the lock, stops two threads that both saw null from building two
        // engines.
        if (instance == null) {
            synchronized (GlideEnginePic.class) {
                if (instance == null) {
                    instance = new GlideEnginePic();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, final ImageView imageView,
                          SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        if (callback != null) {
            callback.onShowLoading();
        }
        // A CustomTarget is used instead of into(imageView) because it gives hooks after the
        // drawable is set and after a failure, and the loading indicator is hidden in both.
        Glide.with(context).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder covers are center-cropped and decoded at 180x180 pixels, while grid cells below
        // use 200x200.
        Glide.with(context).load(url).centerCrop().override(180, 180).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().override(200, 200).into(imageView);
    }
}
