package com.brilario.shejiao.radiobroadcast;

/**
 * describe: 提供类，定义需要提供给外部调用的方法接口
 */
public interface IListener {
    /**
     * 通知所有 activity
     */
    void notifyAllActivity(String data);

}
