/*
 * Callback with no arguments, so an implementer must read the newly selected time from its own
 * state.
 */
package com.brilario.shejiao.view.pickerwheelview.listener;

/**
 * 选择时间回调接口
 */
public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
