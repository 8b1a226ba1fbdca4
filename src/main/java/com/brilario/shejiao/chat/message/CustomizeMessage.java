package com.brilario.shejiao.chat.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * The app's own chat message: a text plus a custom type ("1" gift, "2" CP matched, "4" general
 * notice) and an extra JSON (the gift, or a CustomizeGeneralMessage). It travels as JSON bytes
 * {targetId, content, id, sendUserId, name, customType, extra, user{id,name,portrait}}, the keys
 * MyMessageBean reads.
 */
@MessageTag(value = "app:CustomizeMsg", flag = MessageTag.ISCOUNTED)
public class CustomizeMessage extends MessageContent {

    private String targetId;
    private String content;
    private String id;
    private String sendUserId;
    private String name;
    private String customType;
    private String extra;

    private CustomizeMessage() {
    }

    /**
     * @param id         the app's own message id
     * @param sendUserId the sender's IM user id, also the id of the carried user info
     * @param name       the sender's nickname
     */
    public static CustomizeMessage obtain(String targetId, String content, String id, String sendUserId, String name, String customType, String extra) {
        CustomizeMessage message = new CustomizeMessage();
        message.targetId = targetId;
        message.content = content;
        message.id = id;
        message.sendUserId = sendUserId;
        message.name = name;
        message.customType = customType;
        message.extra = extra;
        message.setUserInfo(new UserInfo(sendUserId, name, null));
        return message;
    }

    /**
     * Rebuilds a message from the bytes that encode() wrote.
     */
    public CustomizeMessage(byte[] data) {
        JSONObject o = parse(data);
        targetId = o.optString("targetId", null);
        content = o.optString("content", null);
        id = o.optString("id", null);
        sendUserId = o.optString("sendUserId", null);
        name = o.optString("name", null);
        customType = o.optString("customType", null);
        extra = o.optString("extra", null);
        setUserInfo(parseJsonToUserInfo(o.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        JSONObject o = new JSONObject();
        try {
            o.putOpt("targetId", targetId);
            o.putOpt("content", content);
            o.putOpt("id", id);
            o.putOpt("sendUserId", sendUserId);
            o.putOpt("name", name);
            o.putOpt("customType", customType);
            o.putOpt("extra", extra);
        } catch (JSONException ignored) {
        }
        return withUser(o);
    }

    public String getName() {
        return name;
    }

    public String getCustomType() {
        return customType;
    }

    public String getExtra() {
        return extra;
    }

    public static final Creator<CustomizeMessage> CREATOR = new Creator<CustomizeMessage>() {
        @Override
        public CustomizeMessage createFromParcel(Parcel source) {
            return new CustomizeMessage(source.createByteArray());
        }

        @Override
        public CustomizeMessage[] newArray(int size) {
            return new CustomizeMessage[size];
        }
    };

    @Override
    public String toString() {
        return "CustomizeMessage" + new String(encode(), StandardCharsets.UTF_8);
    }
}
