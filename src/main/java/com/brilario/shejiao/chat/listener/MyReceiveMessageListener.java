/*
 * Singleton RongIM receive callback that routes incoming messages to the screen last registered
 * with setActivity, to system notifications, or to the default ringtone. It first reads the
 * message's object name as JSON and, by its type, either sends the raw text under a numeric code
 * to a MatchingActivity or ConversationActivity handler or calls the count listeners. It then
 * decodes the content as UTF-8 JSON. Gift and custom messages (customType 1 and 4) go to a chat
 * screen's handler, to a notification from processCustomMessage2, or to both. On a xiaomi
 * launcher, text, image and voice messages also notify in the background or ring in the
 * foreground.
 */
package com.brilario.shejiao.chat.listener;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.tot.badges.IconBadgeNumManager;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.MyApplication;
import com.brilario.shejiao.base.MyBaseActivity;
import com.brilario.shejiao.chat.ConversationActivity;
import com.brilario.shejiao.chat.ToChartActivity;
import com.brilario.shejiao.chat.bean.MatchMessageBean;
import com.brilario.shejiao.chat.bean.MyMessageBean;
import com.brilario.shejiao.chat.message.CustomizeGeneralMessage;
import com.brilario.shejiao.login.bean.GiftListBean;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.main.MatchingActivity;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.GetMyBeiUtil;
import com.brilario.shejiao.util.SharedPreferenceUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 消息接收的监听器
 */

public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

    /**
     * Lazily created by getInstance, so every caller shares one listener along with its screen,
     * handler and badge manager.
     */
    private static MyReceiveMessageListener instance;
    /**
     * The screen passed to setActivity last; its class alone decides which handler codes are sent:
     * MatchingActivity gets 1, 6 and 7, and ConversationActivity gets 2, 3, 4 and 5.
     */
    Context activity;
    /**
     * Handler paired with that screen; every routed message is sent through it, so it must be set
     * whenever activity is non-null.
     */
    Handler handler;
    /**
     * Taken from the application in setActivity and used by processCustomMessage2 to put the
     * unread count on the notification.
     */
    private IconBadgeNumManager setIconBadgeNumManager;

    private MyReceiveMessageListener() {

    }

    /**
     * Synchronized so that two threads calling it first at the same time cannot create two
     * instances.
     */
    public static synchronized MyReceiveMessageListener getInstance() {
        if (null == instance) {
            instance = new MyReceiveMessageListener();
        }
        return instance;
    }

    /**
     * Replaces the previous screen and handler. A screen that is neither a MatchingActivity nor a
     * ConversationActivity receives no handler messages, and gift or custom messages then always
     * become notifications.
     */
    public void setActivity(Context activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        setIconBadgeNumManager = MyApplication.getInstance().getIconBadgeNumManager();
    }

    @Override
    public boolean onReceived(Message message, int nLeft) {
        DebugLog.e("MyReceiveM");
        DebugLog.e("MyReceiveM===进==" + message.getMessageId() + "===" + message.getReceivedTime());
        // The object name is parsed as JSON with a type field; if it is not such JSON, or the type
        // is null, the exception is caught below and processing moves on to the content.
        if (message.getObjectName() != null) {
            DebugLog.e("1MyReceiveM===getObjectName===" + message.getObjectName());
            try {
                Gson gson = new Gson();
                MatchMessageBean pushRoom = gson.fromJson(message.getObjectName(), MatchMessageBean.class);
                DebugLog.e("2MyReceiveM===pushRoom.getType===" + pushRoom.getType());

                // Each match type is forwarded only when the registered screen has the right
                // class. msg.obj is the raw object name text, so the receiving screen must parse
                // it again; for example, type CP:newMake with a MatchingActivity registered sends
                // code 6.
                if (pushRoom.getType().equals("CP:user")){

                    if (activity != null && activity instanceof MatchingActivity) {

                        android.os.Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = message.getObjectName();
                        handler.sendMessage(msg);

                    }
                }else if (pushRoom.getType().equals("CP:newMake")){

                    if (activity != null && activity instanceof MatchingActivity) {
                        android.os.Message msg = handler.obtainMessage();
                        msg.what = 6;
                        msg.obj = message.getObjectName();
                        handler.sendMessage(msg);
                    }
                }
                if (pushRoom.getType().equals("CP:makeOk")){

                    if (activity != null && activity instanceof MatchingActivity) {
                        android.os.Message msg = handler.obtainMessage();
                        msg.what = 7;
                        msg.obj = message.getObjectName();
                        handler.sendMessage(msg);
                    }
                }

                // Six types share code 3, so the chat screen must read the type from the object
                // name to tell them apart.
                if (pushRoom.getType().equals("CP:chat")|| pushRoom.getType().equals("CP:chatcp")||pushRoom.getType().equals("CP:end")
                        || pushRoom.getType().equals("CP:wxshow")|| pushRoom.getType().equals("CP:up") || pushRoom.getType().equals("CP:play")){

                    if (activity != null && activity instanceof ConversationActivity) {

                        android.os.Message msg = handler.obtainMessage();
                        msg.what = 3;
                        msg.obj = message.getObjectName();
                        handler.sendMessage(msg);

                    }

                }

                if ( pushRoom.getType().equals("CP:endMsg")){

                    if (activity != null && activity instanceof ConversationActivity) {


                            android.os.Message msg = handler.obtainMessage();
                            msg.what = 4;
                            msg.obj = message.getObjectName();
                            handler.sendMessage(msg);

                    }

                }
                if (pushRoom.getType().equals("CP:wx")) {

                    if (activity != null && activity instanceof ConversationActivity) {

                        android.os.Message msg = handler.obtainMessage();
                        msg.what = 5;
                        msg.obj = message.getObjectName();
                        handler.sendMessage(msg);

                    }

                }
                // Unlike the other types, this does not depend on the registered screen; every
                // registered count listener is called with the same fixed text.
                if (pushRoom.getType().equals("CP:look")) {
                    NotifyNumListenerManager.getInstance().sendBroadCast("更新数量");
                }
            }catch (Exception e){
                // Catching here keeps a bad object name from stopping the content handling below.
                DebugLog.e("2MyReceiveM===pushRoom.getType===666");
            }


        }

        String content = null;
        // The content is serialized by encode and read back as JSON; if encode returns null,
        // everything below is skipped and the method returns true.
        if (message.getContent().encode() != null) {  //接收者收到的消息
            DebugLog.e("3MyReceiveM===" + message.getContent().encode());
            try {
                // UTF-8 is a charset every Java platform must support, so the catch is not
                // expected to run.
                content = new String(message.getContent().encode(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                content = null;
            }
            DebugLog.e("4MyReceiveM===" + content);
            Gson gson = new Gson();
            // A null content gives a null data, which the gift and custom checks below test for.
            MyMessageBean data = gson.fromJson(content, MyMessageBean.class);

            //礼物信息
            if (data != null && data.getExtra() != null && data.getCustomType() != null && data.getCustomType().equals("1")) {
                DebugLog.e("礼物==MyReceiveM===" + content);
                // Stored under the sender id plus the suffix GIFT, so sender 42 gets the key
                // 42GIFT.
                SharedPreferenceUtil.put(MyApplication.getInstance(), data.getSendUserId() + "GIFT", content);
                // On the chat screen, extra goes to the handler as code 2, with a notification
                // only if the app is in the background. On any other screen a notification is
                // always posted, using the application context.
                if (activity != null && activity instanceof ConversationActivity) {

                    android.os.Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = data.getExtra();
                    handler.sendMessage(msg);
                    if (isBackground(activity)) {
                        // Reached when the chat screen is registered but the process is not at
                        // foreground importance; the text is the fixed prefix plus the gift name
                        // parsed from extra.
                        GiftListBean.DataBean giftListBean=gson.fromJson(data.getExtra(), GiftListBean.DataBean.class);

                        // The title is the sender's GetMyBeiUtil value when it is non-empty,
                        // otherwise the sender's name from the message data.
                        processCustomMessage2(activity, (GetMyBeiUtil.getInstance().getMyBei(message.getSenderUserId()).length()>0?GetMyBeiUtil.getInstance().getMyBei(message.getSenderUserId()):data.getUser().getName()),
                                "赠送了礼物"+giftListBean.getName() ,
                                message.getSenderUserId(), data.getUser().getPortrait());

                    }
                }else {
                    GiftListBean.DataBean giftListBean=gson.fromJson(data.getExtra(), GiftListBean.DataBean.class);
                    // The application context is used here, since the registered screen may be
                    // absent or of another class.
                    processCustomMessage2((Context) MyApplication.context, (GetMyBeiUtil.getInstance().getMyBei(message.getSenderUserId()).length()>0?GetMyBeiUtil.getInstance().getMyBei(message.getSenderUserId()):data.getUser().getName()),
                            "赠送了礼物"+giftListBean.getName(),
                            message.getSenderUserId(), data.getUser().getPortrait());
                }
            }
            //自定义通用
            if (data != null && data.getExtra() != null && data.getCustomType() != null && data.getCustomType().equals("4")) {
                // Routed like a gift, including handler code 2, but extra is read as
                // CustomizeGeneralMessage and its content becomes the notification text; nothing
                // is stored.
                DebugLog.e("自定义通用==MyReceiveM===" + content);
                if (activity != null && activity instanceof ConversationActivity) {

                    android.os.Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = data.getExtra();
                    handler.sendMessage(msg);
                    if (isBackground(activity)) {
                        CustomizeGeneralMessage giftListBean=gson.fromJson(data.getExtra(), CustomizeGeneralMessage.class);

                        processCustomMessage2(activity, (GetMyBeiUtil.getInstance().getMyBei(message.getSenderUserId()).length()>0?GetMyBeiUtil.getInstance().getMyBei(message.getSenderUserId()):data.getUser().getName()),
                                giftListBean.getContent(),
                                message.getSenderUserId(), data.getUser().getPortrait());

                    }
                }else {
                    CustomizeGeneralMessage giftListBean=gson.fromJson(data.getExtra(), CustomizeGeneralMessage.class);
                    processCustomMessage2((Context) MyApplication.context, (GetMyBeiUtil.getInstance().getMyBei(message.getSenderUserId()).length()>0?GetMyBeiUtil.getInstance().getMyBei(message.getSenderUserId()):data.getUser().getName()),
                            giftListBean.getContent(),
                            message.getSenderUserId(), data.getUser().getPortrait());
                }
            }

            ///////////////////////////////小米角标数字
            if (MyApplication.getInstance().launcherType != null && MyApplication.getInstance().launcherType.equals("xiaomi")) {
                // Only when the launcher type is xiaomi do plain messages cause a notification or
                // ringtone here; on other launchers nothing more happens. A null object name takes
                // the foreground branch even when the app is inactive.
                if (message.getObjectName() != null && !MyBaseActivity.isActive) {  //app在后台
                    DebugLog.e("XIAOMI=APP在后台==MyReceiveM===" + content);

                    // Same title rule as above, computed once: the GetMyBeiUtil value, or the
                    // sender name when that value is empty.
                    String name=GetMyBeiUtil.getInstance().getMyBei(message.getSenderUserId());
                    if (name.length()<=0){
                        name=data.getUser().getName();
                    }

                    // Only these three object names notify; a message with any other object name
                    // produces no notification in this branch.
                    if (message.getObjectName().equals("RC:TxtMsg")) {
                        DebugLog.e("bbz===XIAOMI=APP在后台==MyReceiveM==getId=" + data.getSendUserId());
                        DebugLog.e("bbz===XIAOMI=APP在后台==MyReceiveM==getId=" + (name.length()>0?name:data.getUser().getName()));
                        processCustomMessage2((Context) MyApplication.context, name, data.getContent(), data.getSendUserId(), data.getUser().getPortrait());

                    } else if (message.getObjectName().equals("RC:ImgMsg")) {
                        processCustomMessage2((Context) MyApplication.context, name, "发来了一张图片", data.getSendUserId(), data.getUser().getPortrait());
                    } else if (message.getObjectName().equals("RC:VcMsg")) {
                        processCustomMessage2((Context) MyApplication.context, name, "发来了一段语音", data.getSendUserId(), data.getUser().getPortrait());
                    }

                } else { //app在前台
                    if (activity != null && activity instanceof ConversationActivity) {
                        DebugLog.e("XIAOMI=APP在前台=在聊天页=MyReceiveM===" + content);

                        String id = ((ConversationActivity) activity).getTargetId();

                        // The ringtone is skipped only when getIsLive returns non-zero and the
                        // sender is the screen's target; a message from anyone else, or with
                        // getIsLive at 0, rings.
                        if (((ConversationActivity) activity).getIsLive() == 0 || !id.equals(message.getSenderUserId())) {

                            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            Ringtone r = RingtoneManager.getRingtone(Utils.getApp(), notification);
                            r.play();

                        }


                    } else {
                        DebugLog.e("XIAOMI=APP在前台=不在聊天页=MyReceiveM===" + content);
                        // Off the chat screen, every foreground message reaching this branch
                        // rings.
                        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        Ringtone r = RingtoneManager.getRingtone(Utils.getApp(), notification);
                        r.play();

                    }

                }
                // Both return paths give false once the content was decoded; true is returned only
                // when encode gives null.
                return false;
            }
            return false;
        }

        return true;

    }

    /**
     * Reads the notification's declared extraNotification field by reflection and calls
     * setMessageCount(num) on that object; if the field or method is absent, the reflection
     * exception is thrown to the caller.
     */
    private Notification setXIAOMIIconBadgeNum(int num, Notification notification) throws Exception {
        // MIUI
        Field field = notification.getClass().getDeclaredField("extraNotification");
        Object extraNotification = field.get(notification);
        Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
        method.invoke(extraNotification, num);
        return notification;
    }

    /**
     * True only when this package's process is listed and is not at foreground importance. A
     * missing process entry counts as foreground.
     */
    public boolean isBackground(Context context) {

        // Example: an entry at IMPORTANCE_VISIBLE is not IMPORTANCE_FOREGROUND, so it counts as
        // background.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();

        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                //判断是否在后台
                if (appProcess.processName.equals(context.getPackageName())) {
                    return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }

        // Reached when the list is null or has no entry named after the package; both cases are
        // treated as foreground.
        return false;
    }


    /**
     * Posts one notification that opens ToChartActivity with the title, the sender id (idid) and
     * the portrait value (header) as the extras name, id and header.
     */
    private void processCustomMessage2(Context context, String title, String description, String idid, String header) {
        DebugLog.e("2[onNotifyMessage-title=] " + title);         //标题


        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        //兼容Android 8.0，如果设置了target version>=26，就必须设置！！！
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = null;
            // Creating a channel whose id already exists does not fail, so doing it for each
            // notification is allowed; on Android 8 and later the channel must exist before a
            // notification using it is posted.
            mChannel = new NotificationChannel("pre84", "新消息", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);

            builder = new NotificationCompat.Builder(context, "pre84");
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        Intent intent = new Intent(context, ToChartActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        intent.putExtra("name", title);
        intent.putExtra("id", idid);
        intent.putExtra("header", header);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the intent of the previous notification,
        // so only the newest extras are delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // The number shown is one more than the unread total, for example 4 when
        // MainActivity.unreadMessageNum is 3; the badge call below uses the same value.
        Notification notification = builder
                .setPriority(Notification.PRIORITY_DEFAULT)   //设置该通知优先级
                .setSmallIcon(R.mipmap.ic_launcher)          //设置通知小ICON（必填属性）
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)                       //设置通知标题
                .setContentIntent(pendingIntent)
                .setContentText(description)//通知内容   content of the notification in the notification drawer.
                .setNumber(MainActivity.unreadMessageNum + 1)
                .setAutoCancel(true)
                .build();

        try {
            DebugLog.e("1getPackageName===");
            // If setActivity never ran, the badge manager is null; that exception, like any from
            // the badge call, is caught, and the notification is posted without the badge change.
            notification = setIconBadgeNumManager.setIconBadgeNum(MyApplication.getInstance(), notification, MainActivity.unreadMessageNum + 1);
        } catch (Exception e) {
            DebugLog.e("2getPackageName===");
            e.printStackTrace();
        }

        // Id 0 is used for every notification, so each one replaces the last instead of adding to
        // the shade.
        notificationManager.notify(0, notification);
    }

}
