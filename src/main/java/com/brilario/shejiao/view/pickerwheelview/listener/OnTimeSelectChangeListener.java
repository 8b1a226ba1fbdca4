/*
 * Callback that receives the newly picked Date each time the time selection changes.
 */
package com.brilario.shejiao.view.pickerwheelview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
