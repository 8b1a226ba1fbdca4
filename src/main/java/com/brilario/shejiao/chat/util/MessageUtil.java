/*
 * Builds and sends a custom RongIM message. sendGeneralMessage puts the text and an optional image
 * URL in a CustomizeGeneralMessage and turns it into JSON with Gson. It adds the sender id and
 * nickname from Config and wraps everything in a CustomizeMessage. The message is then sent with a
 * push text made of the nickname followed by the content. The single instance is created on the
 * first getInstance call.
 */
package com.brilario.shejiao.chat.util;

import com.google.gson.Gson;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.chat.message.CustomizeGeneralMessage;
import com.brilario.shejiao.chat.message.CustomizeMessage;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class MessageUtil {

    private static MessageUtil mMessageUtil;

    private MessageUtil(){

    }

    public static MessageUtil getInstance(){
        if (mMessageUtil == null) {
            mMessageUtil = new MessageUtil();
        }
        return mMessageUtil;
    }

    /***
     * 发送自定义消息
     */
    public void sendGeneralMessage(String uid,  Conversation.ConversationType ConversationType, String content, String type, String img) {
        CustomizeGeneralMessage mymessage = new CustomizeGeneralMessage();
        mymessage.setContent(content);
        // An empty img leaves the image URL unset. img must not be null, because length() is
        // called on it directly.
        if(img.length()>0) {
            mymessage.setImgUrl(img);
        }
        Gson gson = new Gson();
        String json = gson.toJson(mymessage);
        CustomizeMessage contactMessage = CustomizeMessage.obtain(uid, content, String.valueOf(Config.id), RongIMClient.getInstance().getCurrentUserId(), Config.NICKNAME, type, json);
        String push = Config.NICKNAME + content;
        // All three callback methods are empty, so the caller learns nothing about whether the
        // send succeeded or failed.
        RongIM.getInstance().sendMessage(Message.obtain(uid, ConversationType, contactMessage), push, "pushData", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {}
            @Override
            public void onSuccess(Message message) {}
            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {}
        });
    }
}
