// Stand-in for RongCloud push (SDK and push service not served): a push as delivered to PushMessageReceiver.
package io.rong.push.notification;

public class PushNotificationMessage {
    String pushId;
    long receivedTime;
    String objectName;
    String senderId;
    String senderName;
    String extra;
    String pushContent;

    public String getPushId() {
        return pushId;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getExtra() {
        return extra;
    }

    public String getPushContent() {
        return pushContent;
    }
}
