package com.brilario.shejiao.view.pickerwheelview.listener;

/**
 * The dismissed window arrives as a plain Object, so implementers cast it.
 */
public interface OnDismissListener {
    /**
     * PopupWindow dismiss回调
     *
     * @param o popwindow
     */
    void onDismiss(Object o);
}
