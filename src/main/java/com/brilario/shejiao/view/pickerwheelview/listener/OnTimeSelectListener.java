/*
 * Callback that receives the chosen time already formatted as a String, together with a View.
 */
package com.brilario.shejiao.view.pickerwheelview.listener;

import android.view.View;

public interface OnTimeSelectListener {
    void onTimeSelect(String date, View v);
}
