/*
 * Callback that receives three int option indices each time the picked options change.
 */
package com.brilario.shejiao.view.pickerwheelview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int option2, int options3);
}
