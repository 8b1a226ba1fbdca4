/*
 * Shared registry of NotifyNumListener callbacks; sendBroadCast calls every registered listener in
 * registration order with the given text.
 */
package com.brilario.shejiao.chat.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NotifyNumListenerManager {

    /**
     * Copy-on-write, so a broadcast iterates a snapshot and listeners may register or unregister
     * during it without a ConcurrentModificationException.
     */
    private List<NotifyNumListener> iListenerList = new CopyOnWriteArrayList<NotifyNumListener>();
    public static NotifyNumListenerManager listenerManager;

    public static NotifyNumListenerManager getInstance(){
        if (listenerManager == null){
            listenerManager = new NotifyNumListenerManager();
        }
        return listenerManager;
    }

    //注册监听器
    public void registerListtener(NotifyNumListener iListener)
    {
        // There is no duplicate check: a listener added twice is called twice per broadcast, and
        // one unregister call removes only one copy.
        iListenerList.add(  iListener );
    }
    //注销监听器
    public void unRegisterListener(NotifyNumListener iListener)
    {
        if( iListenerList.contains( iListener ) ){
            iListenerList.remove( iListener );
        }
    }
    //发送监听
    public void sendBroadCast(String text)
    {
        for(NotifyNumListener iListener : iListenerList)
        {
            iListener.notificationNumber(text);
        }

    }

}
