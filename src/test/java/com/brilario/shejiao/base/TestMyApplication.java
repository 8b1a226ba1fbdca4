package com.brilario.shejiao.base;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric makes a new Application for every test in one process (it picks this class by its
 * name); Glide's process-wide state is cleared first so that MyApplication.onCreate runs as on a
 * fresh start.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        Glide.tearDown();
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        super.onCreate();
    }
}
