/*
 * Keeps a process-wide list of IListener objects, and sendBroadCast calls notifyAllActivity with
 * the same text on each one in registration order. The list is copy-on-write, so a listener may
 * register or unregister during a broadcast without breaking the loop; the change takes effect
 * from the next broadcast.
 */
package com.brilario.shejiao.radiobroadcast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of IListener: sendBroadCast hands a text to every registered listener.
 */
public class ListenerManager {

    private List<IListener> iListenerList = new CopyOnWriteArrayList<IListener>();
    public static ListenerManager listenerManager;

    public static ListenerManager getInstance() {
        if (listenerManager == null) {
            listenerManager = new ListenerManager();
        }
        return listenerManager;
    }

    //注册监听器
    public void registerListtener(IListener iListener) {
        // Duplicates are not filtered: an object registered twice is notified twice until it is
        // unregistered twice.
        iListenerList.add(iListener);
    }

    //注销监听器
    public void unRegisterListener(IListener iListener) {
        iListenerList.remove(iListener);
    }

    //发送监听
    public void sendBroadCast(String text) {
        for (IListener iListener : iListenerList) {
            iListener.notifyAllActivity(text);
        }
    }
}
