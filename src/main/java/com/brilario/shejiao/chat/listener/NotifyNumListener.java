/*
 * Callback that NotifyNumListenerManager calls with a text on each broadcast.
 */
package com.brilario.shejiao.chat.listener;

public interface NotifyNumListener {

    void notificationNumber(String text);

}
