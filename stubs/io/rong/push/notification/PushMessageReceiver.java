// Stand-in for RongCloud push (SDK and push service not served): a receiver that turns the broadcasts below into its callbacks; nothing here sends them.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

/**
 * Actions ACTION_ARRIVED / ACTION_CLICKED; string extras pushId, objectName, senderId,
 * senderName, extra, pushContent, pushType (a PushType name, default RONG).
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage m = new PushNotificationMessage();
        m.pushId = intent.getStringExtra("pushId");
        m.receivedTime = System.currentTimeMillis();
        m.objectName = intent.getStringExtra("objectName");
        m.senderId = intent.getStringExtra("senderId");
        m.senderName = intent.getStringExtra("senderName");
        m.extra = intent.getStringExtra("extra");
        m.pushContent = intent.getStringExtra("pushContent");
        String type = intent.getStringExtra("pushType");
        PushType pushType = type == null ? PushType.RONG : PushType.valueOf(type);
        if (ACTION_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, pushType, m);
        } else if (ACTION_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, pushType, m);
        }
    }
}
