/*
 * Receives RongIM connection status changes but takes no action: each of the four listed statuses
 * just breaks, and any other status matches no case.
 */
package com.brilario.shejiao.chat.listener;

import io.rong.imlib.RongIMClient;

/***连接状态的监听器**/
public class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {
    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        switch (connectionStatus){
            case NETWORK_UNAVAILABLE:
                break;

            case CONNECTING:
                break;

            case CONNECTED:
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                break;
        }
    }
}
