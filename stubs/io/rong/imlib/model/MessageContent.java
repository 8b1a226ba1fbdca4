// Stand-in for RongCloud IMLib (SDK and service not served): base of every message content; encode() gives the JSON bytes that travel through the backend stand-in.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Subclasses carry a {@link io.rong.imlib.MessageTag} and a public constructor taking the bytes
 * that {@link #encode()} produced; received messages are rebuilt through that constructor.
 */
public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;

    protected MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    /** The sender's info carried inside the content (attached on send when missing). */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** {id, name, portrait} of the carried user info, or null. */
    public JSONObject getJSONUserInfo() {
        if (userInfo == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject();
            o.put("id", userInfo.getUserId());
            o.put("name", userInfo.getName());
            o.put("portrait", userInfo.getPortraitUri() == null ? "" : userInfo.getPortraitUri().toString());
            return o;
        } catch (JSONException e) {
            return null;
        }
    }

    public UserInfo parseJsonToUserInfo(JSONObject o) {
        if (o == null) {
            return null;
        }
        String portrait = o.optString("portrait");
        return new UserInfo(o.optString("id"), o.optString("name"), portrait.isEmpty() ? null : Uri.parse(portrait));
    }

    /** Parses encoded bytes; an unreadable payload gives an empty object. */
    protected static JSONObject parse(byte[] data) {
        try {
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** Adds the carried user info as "user" and returns the UTF-8 bytes of the JSON. */
    protected byte[] withUser(JSONObject o) {
        try {
            o.putOpt("user", getJSONUserInfo());
        } catch (JSONException ignored) {
        }
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
