/*
 * Forwards dp-to-pixel conversion unchanged to ScreenUtil.dp2px.
 */
package com.brilario.shejiao.util;

import android.content.Context;

/**
 * dp to px.
 */
public class DpToPx {

    public static int dip2px(Context context, float dpValue) {
        return ScreenUtil.dp2px(context, dpValue);
    }
}
