/*
 * Receives JPush callbacks and logs nearly all of them. When a notification is tapped, it parses
 * the notification's extras JSON into a JPushCustomBean and opens a screen chosen by its type:
 * MomentDetailActivity with an id for "look_push", or MessageActivity for "look_detail". The tag
 * callbacks log the check result from the JPushMessage after calling the parent class.
 * processCustomMessage2 builds and posts a local high-importance notification from a custom
 * message's title and text; a click on it opens MessageActivity.
 */
package com.brilario.shejiao.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.brilario.shejiao.R;
import com.brilario.shejiao.jpush.bean.JPushCustomBean;
import com.brilario.shejiao.square.MessageActivity;
import com.brilario.shejiao.square.MomentDetailActivity;
import com.brilario.shejiao.util.DebugLog;

public class PushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "PushMessageReceiver";

    /**
     * Custom (pass-through) messages are only logged here, so no notification appears for them.
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        //应用在前台，收到推送消息
        Log.e(TAG, "[onNotifyMessage] " + customMessage);
    }

    /**
     * 打开一条通知
     * @param context
     * @param message
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[jiguang==onNotifyMessageOpened] " + message);
        JPushCustomBean jPushBean =null;
        // Null or empty extras leave jPushBean null, and the method returns at the next check
        // without opening anything.
        if (message.notificationExtras != null && message.notificationExtras.length()>0) {
            jPushBean=new Gson().fromJson(message.notificationExtras, JPushCustomBean.class);  //解析
        }
        if (jPushBean == null){
            return;
        }
        try {
            //精选 & 话题 详情页面
            if (jPushBean.getType().equals("look_push")){
                Intent intent = new Intent(context, MomentDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE,message.notificationTitle);
                bundle.putString(JPushInterface.EXTRA_ALERT,message.notificationContent);
                // look_id arrives as a String and is parsed here; "42" becomes 42. A non-numeric
                // or absent id throws, and the catch below swallows it before the activity starts.
                bundle.putInt("id", Integer.valueOf(jPushBean.getLook_id()));  //精选id
                intent.putExtras(bundle);
                // NEW_TASK is required because the start comes from a receiver Context, not an
                // Activity. CLEAR_TOP removes any activities above an existing instance of the
                // target.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            //资讯详情页面
            else if (jPushBean.getType().equals("look_detail")){
                // This branch forwards only the title and text; look_id is not passed on.
                Intent intent = new Intent(context, MessageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE,message.notificationTitle);
                bundle.putString(JPushInterface.EXTRA_ALERT,message.notificationContent);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        //用户点击消息来动作处理
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        //包含的信息和上面打开提示json时一致
        //应用在后台，收到推送消息
        Log.e(TAG, "[onNotifyMessageArrived] " + message);

    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        //包含的信息和上面打开提示json时一致
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        // Reads the result of a tag check and logs it; the parent class is called first.
        boolean result = jPushMessage.getTagCheckStateResult();
        Log.e(TAG, "onTagOperatorResult" + result);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        boolean result = jPushMessage.getTagCheckStateResult();
        Log.e(TAG, "onCheckTagOperatorResult" + result);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * Posts a system notification whose title and text come from the custom message. The extra and
     * contentType values are read but not placed on the notification.
     */
    private void processCustomMessage2(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onNotifyMessage-title=] " + customMessage.title);
        String  message = customMessage.message;
        String title = customMessage.title;
        String extra = customMessage.extra;
        String contentType = customMessage.contentType;
        DebugLog.e("2[onNotifyMessage-title=] " + title );
        NotificationCompat.Builder mBuilder;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //版本兼容
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID = "pre84";
            String CHANNEL_NAME = "新消息";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder = new NotificationCompat.Builder(context,CHANNEL_ID);
        } else {
            mBuilder = new NotificationCompat.Builder(context);
        }
        Intent mIntent = new Intent(context, MessageActivity.class);
        Bundle mBundle = new Bundle();

        mIntent.putExtras(mBundle);
        // Request code 0 is fixed, so every call targets the same PendingIntent slot for
        // MessageActivity.
        PendingIntent mResultPendingIntent = PendingIntent.getActivity(context, 0, mIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification mNotification = mBuilder.setPriority(Notification.PRIORITY_DEFAULT)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(mResultPendingIntent)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true) //用户点击通知后自动取消
                .build();
        // The fixed notification id 0 means each new message replaces the previous one instead of
        // stacking.
        mNotificationManager.notify(0, mNotification);
    }

    /**
     * 自定义推送通知
     *
     * @param context
     * @param msg
     */
    private void showNotice(Context context, String msg) {

    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // Logs whether notifications are enabled (isOn) and the source code reported with that
        // check.
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotifyMessage] isOn:"+isOn+",source:"+source);
    }
}
