/*
 * Provides the folder where the app keeps its own pictures, and saves a remote picture to the
 * system gallery. getPath needs MyApplication.context to be set; it prefers an image folder in
 * app-specific external storage and falls back to internal storage. saveBmpToAlbum loads the
 * bitmap through Glide and reports the result with a toast.
 */
package com.brilario.shejiao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brilario.shejiao.base.MyApplication;

import java.io.File;

/**
 * The app's picture folder, and saving pictures to the album.
 */
public class SdcardUtil {

    /**
     * A writable folder for the app's own pictures (created when missing).
     */
    public static String getPath() {
        Context context = MyApplication.context;
        // getExternalFilesDir returns null when shared storage is not available, which is why
        // internal storage serves as the fallback.
        File dir = context.getExternalFilesDir("image");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "image");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Loads the picture at url and adds it to the system album.
     */
    public static void saveBmpToAlbum(final Context context, String url) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // insertImage returns the new entry's Uri as a string, or null when the insert
                // fails, and that decides which toast is shown. The title is IMG_ followed by the
                // current time in milliseconds.
                String saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), resource,
                        "IMG_" + System.currentTimeMillis(), null);
                Toast.makeText(context, saved != null ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
