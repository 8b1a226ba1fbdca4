/*
 * Holds a process-wide list of activities. Screens add themselves and remove themselves on
 * leaving, and closeAll finishes every listed activity still open, then empties the list.
 */
package com.brilario.shejiao.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the sign-in and sign-up screens so they can all be closed on reaching the main screen.
 */
public class ActivityControl {
    private static ActivityControl instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityControl getInstance() {
        if (instance == null) {
            instance = new ActivityControl();
        }
        return instance;
    }

    public void add(Activity activity) {
        // The contains check keeps an activity from being listed twice when added again.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public void closeAll() {
        for (Activity activity : activities) {
            // Activities already finishing are skipped, so finish is not requested twice.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop rather than during it, since removing entries while iterating an
        // ArrayList would throw.
        activities.clear();
    }
}
