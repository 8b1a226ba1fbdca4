/*
 * Keeps the app's activities in a single stack, used by BasePBActivity to register and remove its
 * screens and by AppDavikActivityUtil to remove them.
 */
package com.brilario.shejiao.base;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the running activities; the top is the current one.
 */
public class ActivityStackManager {

    /**
     * Created lazily on first access; the getter is synchronized so only one instance is ever
     * made.
     */
    private static ActivityStackManager instance;

    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized ActivityStackManager getActivityStackManager() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * Removing first means an activity is on the stack at most once, and pushing it again moves it
     * to the top, as BasePBActivity does on create and on each resume.
     */
    public void pushActivity(Activity activity) {
        activityStack.remove(activity);
        activityStack.push(activity);
    }

    public Activity currentActivity() {
        // Returns null rather than throwing when no activity is registered.
        return activityStack.isEmpty() ? null : activityStack.peek();
    }

    public void popActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * Pops from the top down, finishing each activity that is not already finishing; the stack is
     * empty afterwards.
     */
    public void popAllActivity() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
