/*
 * Reads screen metrics and converts between dp and pixels. The overloads without a Context use the
 * application context, and a null context falls back to system resources, which still report the
 * display density.
 */
package com.brilario.shejiao.util;

import android.content.Context;
import android.content.res.Resources;

import com.brilario.shejiao.base.MyApplication;

/**
 * Screen size and dp conversion.
 */
public class ScreenUtil {

    private static Context app() {
        return MyApplication.context;
    }

    private static Resources res(Context context) {
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static int getScreenWidth(Context context) {
        return res(context).getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth() {
        return getScreenWidth(app());
    }

    public static int getScreenHeight(Context context) {
        return res(context).getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(app());
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = res(context);
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 24dp when the platform lacks the status_bar_height dimen.
        return id > 0 ? resources.getDimensionPixelSize(id) : dp2px(context, 24);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.625, 10dp is
        // 26.25 and gives 26, while 3dp is 7.875 and gives 8.
        return (int) (dp * res(context).getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dp2px(app(), dp);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / res(context).getDisplayMetrics().density + 0.5f);
    }
}
