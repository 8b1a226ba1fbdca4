package com.brilario.shejiao.base;

import android.app.Activity;

/**
 * Screen manager of BaseActivity; it works on the one activity stack of ActivityStackManager.
 */
public class AppDavikActivityUtil {

    private static AppDavikActivityUtil instance;

    public static synchronized AppDavikActivityUtil getScreenManager() {
        if (instance == null) {
            instance = new AppDavikActivityUtil();
        }
        return instance;
    }

    public void removeActivity(Activity activity) {
        ActivityStackManager.getActivityStackManager().popActivity(activity);
    }
}
