// Stand-in for JPush (SDK and push service not served): the result of a tag/alias operation.
package cn.jpush.android.api;

public class JPushMessage {
    private boolean tagCheckStateResult;

    public boolean getTagCheckStateResult() {
        return tagCheckStateResult;
    }
}
