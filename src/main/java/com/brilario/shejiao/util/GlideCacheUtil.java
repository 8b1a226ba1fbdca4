/*
 * Clears both Glide caches from any thread, keeping to Glide's rule that memory clearing runs on
 * the main thread and disk clearing runs off it.
 */
package com.brilario.shejiao.util;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's memory and disk caches.
 */
public class GlideCacheUtil {
    private static GlideCacheUtil instance;

    public static synchronized GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    public void clearImageAllCache(final Context context) {
        // On the main thread, memory is cleared directly and the disk work moves to a new thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }).start();
        } else {
            // From a background thread only the disk cache is cleared, since clearMemory cannot
            // run here.
            Glide.get(context).clearDiskCache();
        }
    }
}
