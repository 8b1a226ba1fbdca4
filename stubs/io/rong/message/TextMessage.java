// Stand-in for RongCloud IMLib (SDK and service not served): a text message; JSON {content, extra, user{id,name,portrait}}.
package io.rong.message;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {
    private String content;
    private String extra;

    private TextMessage() {
    }

    public TextMessage(byte[] data) {
        JSONObject o = parse(data);
        content = o.optString("content");
        extra = o.has("extra") ? o.optString("extra") : null;
        setUserInfo(parseJsonToUserInfo(o.optJSONObject("user")));
    }

    public static TextMessage obtain(String text) {
        TextMessage m = new TextMessage();
        m.content = text;
        return m;
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        JSONObject o = new JSONObject();
        try {
            o.put("content", content);
            o.putOpt("extra", extra);
        } catch (JSONException ignored) {
        }
        return withUser(o);
    }
}
