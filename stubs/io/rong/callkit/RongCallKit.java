// Stand-in for RongCloud CallKit (SDK and call service not served): a call is a plain in-app dialog that is started and hung up; no audio flows.
package io.rong.callkit;

import android.app.AlertDialog;
import android.content.Context;

public class RongCallKit {

    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
    }

    /** The user called now, or null when no call runs. */
    private static String callee;

    /** Shows the call screen for the target; "挂断" ends the call. */
    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        callee = targetId;
        new AlertDialog.Builder(context)
                .setTitle(mediaType == CallMediaType.CALL_MEDIA_TYPE_AUDIO ? "语音通话" : "视频通话")
                .setMessage("正在呼叫 " + targetId + " …")
                .setCancelable(false)
                .setNegativeButton("挂断", (dialog, which) -> callee = null)
                .show();
    }

    /** Part of the stand-in: the user in the running call, or null. */
    public static String getCallee() {
        return callee;
    }
}
