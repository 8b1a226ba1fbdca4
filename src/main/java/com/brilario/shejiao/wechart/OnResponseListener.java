package com.brilario.shejiao.wechart;

/**
 * Exactly one of three outcomes: success, failure with a message, or cancel.
 */
public interface OnResponseListener {


    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     *
     * @param what 错误信息
     */
    void onFail(String what);

    /**
     * 取消
     */
    void onCancel();
}
