/*
 * Turns RongCloud push arrivals into the app's own system notifications.
 * onNotificationMessageArrived resets the notified flag, then runs three checks in order: the
 * object name parsed as match-message JSON, the extra parsed as a gift message, and the object
 * name compared with text, image and voice message names. Each check that matches calls
 * processCustomMessage2, which posts a notification that opens ToChartActivity and sets the flag.
 * The flag is shared by these steps and becomes the return value, telling the push SDK whether the
 * app already handled the push. Notification clicks are always claimed by the app.
 */
package com.brilario.shejiao.chat.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.MyApplication;
import com.brilario.shejiao.chat.ToChartActivity;
import com.brilario.shejiao.chat.bean.MatchMessageBean;
import com.brilario.shejiao.chat.bean.MyMessageBean;
import com.brilario.shejiao.chat.listener.NotifyNumListenerManager;
import com.brilario.shejiao.login.bean.GiftListBean;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.GetMyBeiUtil;
import com.brilario.shejiao.util.SharedPreferenceUtil;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class DemoNotificationReceiver extends PushMessageReceiver {
    /** Whether the push being handled got this app's own notification. */
    private boolean notified;

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // Reset first so that a value left over from the previous push cannot leak into this
        // push's return value.
        notified = false;
        DebugLog.e("tuisong===tuisong===="+pushNotificationMessage.getPushId()+"==="+pushNotificationMessage.getReceivedTime());
        DebugLog.e("1tuisong===Name==="+pushType.getName()+"==="+pushType.name());
        if (pushNotificationMessage.getObjectName()!=null){
            DebugLog.e("1tuisong===getObjectName==="+pushNotificationMessage.getObjectName());
            // For plain object names such as "RC:TxtMsg", parsing throws; the empty catch swallows
            // it and leaves the later checks to handle the push.
            try {
                Gson gson=new Gson();
                MatchMessageBean matchRoomBean=gson.fromJson(pushNotificationMessage.getObjectName(),MatchMessageBean.class);
                // A missing type throws inside the try and is swallowed; only these six CP types
                // post a notification.
                if (matchRoomBean.getType().equals("CP:chat")||
                        matchRoomBean.getType().equals("CP:chatcp")||
                        matchRoomBean.getType().equals("CP:end")||
                        matchRoomBean.getType().equals("CP:wxshow")||
                        matchRoomBean.getType().equals("CP:up")||
                        matchRoomBean.getType().equals("CP:play")){
                    // The title prefers the sender's remark from GetMyBeiUtil when it is
                    // non-empty, and otherwise uses the nickname from the JSON; getMyBei is called
                    // twice with the same id, once for the length test and once for the value.
                    processCustomMessage2(MyApplication.context, GetMyBeiUtil.getInstance().getMyBei(pushNotificationMessage.getSenderId()).length()>0?
                            GetMyBeiUtil.getInstance().getMyBei(pushNotificationMessage.getSenderId()): matchRoomBean.getNickname(),"好友发来一条消息",matchRoomBean.getUser_id(),matchRoomBean.getAvatar());
                }
                // "CP:look" posts no notification and never sets notified; it only broadcasts to
                // NotifyNumListenerManager listeners.
                if (matchRoomBean.getType().equals("CP:look")){
                    NotifyNumListenerManager.getInstance().sendBroadCast("更新数量");
                }


            }catch (Exception e){

            }
        }

        // Gift pushes carry a MyMessageBean JSON in extra. Extra that is not such JSON is
        // skipped, and the checks further down still run.
        if (pushNotificationMessage.getExtra()!=null){//推送礼物消息
            String s = pushNotificationMessage.getExtra();
            DebugLog.e("tuisong===tuisong==="+s);
            Gson gson=new Gson();
            MyMessageBean myMessageBean=null;
            try {
                // Extra that is not valid JSON throws here and leaves myMessageBean null, which
                // skips the gift branch.
                myMessageBean=gson.fromJson(s,MyMessageBean.class);
            }catch (Exception e){

            }
            if (myMessageBean!=null)
            {
                if (myMessageBean.getExtra()!=null){
                    // The raw extra is stored under the sender id plus "GIFT", e.g. sender "7"
                    // gives key "7GIFT", replacing any earlier gift stored for that sender.
                    SharedPreferenceUtil.put(MyApplication.getInstance(),myMessageBean.getSendUserId()+"GIFT",s);
                    // The bean's own extra is parsed again as the gift's data; the notification
                    // falls back to the SDK's sender name and opens the chat with the bean user's
                    // id and portrait.
                    GiftListBean.DataBean bean=gson.fromJson(myMessageBean.getExtra(),GiftListBean.DataBean.class);
                    processCustomMessage2(MyApplication.context,
                            GetMyBeiUtil.getInstance().getMyBei(pushNotificationMessage.getSenderId()).length()>0?
                            GetMyBeiUtil.getInstance().getMyBei(pushNotificationMessage.getSenderId()):pushNotificationMessage.getSenderName(),
                            "赠送了礼物"+bean.getName(),myMessageBean.getUser().getId(),myMessageBean.getUser().getPortrait());
                }
            }
        }

        // The constant is compared first, so a null object name matches none of these; text pushes
        // show the push content, while image and voice pushes show fixed text with an empty
        // avatar.
        if ("RC:TxtMsg".equals(pushNotificationMessage.getObjectName())){
            processCustomMessage2(MyApplication.context,
                    GetMyBeiUtil.getInstance().getMyBei(pushNotificationMessage.getSenderId()).length()>0?
                            GetMyBeiUtil.getInstance().getMyBei(pushNotificationMessage.getSenderId()):
                            pushNotificationMessage.getSenderName()
                    ,"（推送方式）"+pushNotificationMessage.getPushContent(),pushNotificationMessage.getSenderId(),"");
        }else if ("RC:ImgMsg".equals(pushNotificationMessage.getObjectName())){
            processCustomMessage2(MyApplication.context,
                    GetMyBeiUtil.getInstance().getMyBei(pushNotificationMessage.getSenderId()).length()>0?
                    GetMyBeiUtil.getInstance().getMyBei(pushNotificationMessage.getSenderId())
                    :pushNotificationMessage.getSenderName(),
                    "（推送方式）发来了一张图片",pushNotificationMessage.getSenderId(),"");
        }else if ("RC:VcMsg".equals(pushNotificationMessage.getObjectName())){
            processCustomMessage2(MyApplication.context,
                    GetMyBeiUtil.getInstance().getMyBei(pushNotificationMessage.getSenderId()).length()>0?
                            GetMyBeiUtil.getInstance().getMyBei(pushNotificationMessage.getSenderId())
                            :pushNotificationMessage.getSenderName(),
                    "（推送方式）发来了一段语音",pushNotificationMessage.getSenderId(),"");
        }
        // Same true/false convention as the click handler below: a push that got the app's own
        // notification is kept from the push SDK, which would post its own as well; others are
        // left to it.
        return notified;
    }

    /**
     * Returning true keeps the push SDK from running its own click handling; the app's
     * notifications already carry their own PendingIntent.
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        //true 不让融云处理
        return true;
    }

    /**
     * 自定义处理消息的方法
     */
    private void processCustomMessage2(Context context, String title, String description, String user_id, String header) {
        DebugLog.e("2[onNotifyMessage-title=] " + title);
        Notification notification = null;

        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;
        // From API 26 a notification needs a channel; calling createNotificationChannel again with
        // the same id does not add a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("pre84",
                    "新消息", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context,"pre84");
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        // The tapped notification opens ToChartActivity with the title, user id and avatar URL as
        // extras.
        Intent intent = new Intent(context, ToChartActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        intent.putExtra("name", title);
        intent.putExtra("id", user_id);
        intent.putExtra("header", header);
        // With request code 0 and FLAG_CANCEL_CURRENT, each new notification cancels the previous
        // PendingIntent, so only the latest extras are delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The count and badge are one more than MainActivity.unreadMessageNum, e.g. 3 unread gives
        // 4.
        notification = builder
                .setPriority(0)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(description)
                .setNumber(MainActivity.unreadMessageNum + 1)
                .setAutoCancel(true).build();
        // The badge step is optional: if it throws, the plain notification built above is still
        // posted.
        try {
            DebugLog.e("1getPackageName===");
            notification = MyApplication.getInstance().getIconBadgeNumManager().setIconBadgeNum(MyApplication.getInstance(),notification,MainActivity.unreadMessageNum + 1);
        } catch (Exception e) {
            DebugLog.e("2getPackageName===");
            e.printStackTrace();
        }
        // Every notification uses the fixed id 0, so a push that matches more than one check, or
        // any later push, replaces the one already shown.
        manager.notify(0, notification);
        // Marks the current push as handled so that onNotificationMessageArrived returns true.
        notified = true;
    }
    @Override
    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
        super.onThirdPartyPushState(pushType, action, resultCode);
    }

    public static void resolveHWPushError(final Activity activity, long resultCode) {

    }


}
