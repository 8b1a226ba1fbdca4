/*
 * Callback that receives three option indices plus the View involved and an extra int type value.
 */
package com.brilario.shejiao.view.pickerwheelview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int option2, int options3, View v, int type);
}
