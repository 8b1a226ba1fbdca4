/*
 * Measures the navigation bar so that popups can be placed above it.
 */
package com.brilario.shejiao.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;

/**
 * Sizes for placing popups.
 */
public class PopUtil {

    /**
     * Height of the navigation bar when one is shown, else 0.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // When the real display is no taller than the usable area, no bar takes space. Otherwise
        // the height comes from the system dimen, or 0 if the platform lacks it.
        if (realSize.y <= size.y) {
            return 0;
        }
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
