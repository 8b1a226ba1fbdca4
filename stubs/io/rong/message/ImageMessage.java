// Stand-in for RongCloud IMLib (SDK and service not served): an image message; carries the image's local URIs and the URL it was uploaded to, JSON {thumUri, imageUri, remoteUri, user}.
package io.rong.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        JSONObject o = parse(data);
        thumUri = o.has("thumUri") ? Uri.parse(o.optString("thumUri")) : null;
        localUri = o.has("imageUri") ? Uri.parse(o.optString("imageUri")) : null;
        remoteUri = o.has("remoteUri") ? Uri.parse(o.optString("remoteUri")) : null;
        setUserInfo(parseJsonToUserInfo(o.optJSONObject("user")));
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage m = new ImageMessage();
        m.thumUri = thumUri;
        m.localUri = localUri;
        return m;
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    /** Where the image can be fetched by the other side (set once uploaded while sending). */
    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    @Override
    public byte[] encode() {
        JSONObject o = new JSONObject();
        try {
            o.putOpt("thumUri", thumUri == null ? null : thumUri.toString());
            o.putOpt("imageUri", localUri == null ? null : localUri.toString());
            o.putOpt("remoteUri", remoteUri == null ? null : remoteUri.toString());
        } catch (JSONException ignored) {
        }
        return withUser(o);
    }
}
