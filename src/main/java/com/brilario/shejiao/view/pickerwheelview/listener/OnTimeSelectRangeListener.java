/*
 * Callback that receives a start Date and an end Date as one chosen range, together with a View.
 */
package com.brilario.shejiao.view.pickerwheelview.listener;

import android.view.View;

import java.util.Date;

/**
 * 选择时间范围回调接口
 */
public interface OnTimeSelectRangeListener {
    void onTimeSelect(Date start, Date end, View v);
}
