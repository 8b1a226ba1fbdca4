// Stand-in for JPush (SDK and push service not served): a custom (in-app) message as handed to JPushMessageReceiver.
package cn.jpush.android.api;

public class CustomMessage {
    public String title;
    public String message;
    public String extra;
    public String contentType;

    @Override
    public String toString() {
        return "CustomMessage{title=" + title + ", message=" + message + ", extra=" + extra + ", contentType=" + contentType + "}";
    }
}
