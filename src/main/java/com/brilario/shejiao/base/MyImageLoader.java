/*
 * Image loader for the zoom preview library, backed by Glide. `displayImage` loads the path as a
 * bitmap scaled to fit the center, tells the preview target it is ready and then shows the bitmap.
 * GIF display does nothing. `onStop` pauses the fragment's Glide requests, and `clearMemory`
 * empties Glide's memory cache.
 */
package com.brilario.shejiao.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

public class MyImageLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(@NonNull Fragment fragment, @NonNull String path, @NonNull ImageView imageView, @NonNull final MySimpleTarget mySimpleTarget) {
        // Using the fragment as the Glide scope ties the request to the fragment's lifecycle, so
        // it stops when the fragment does.
        Glide.with(fragment)
                .asBitmap()
                .load(path)
                .apply(new RequestOptions().fitCenter())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The preview is told the image is ready before the bitmap is set on the
                        // view.
                        mySimpleTarget.onResourceReady();
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    @Override
    public void displayGifImage(@NonNull Fragment fragment, @NonNull String path, @NonNull ImageView imageView, @NonNull final MySimpleTarget mySimpleTarget) {
    }

    @Override
    public void onStop(@NonNull Fragment fragment) {
        // Pauses the Glide requests made for this fragment.
        Glide.with(fragment).onStop();
    }

    @Override
    public void clearMemory(@NonNull Context c) {
        Glide.get(c).clearMemory();
    }
}
