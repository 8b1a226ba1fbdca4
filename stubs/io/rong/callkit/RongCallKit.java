// Stand-in for RongCloud CallKit (SDK and call service not served): starting a call does nothing.
package io.rong.callkit;

import android.content.Context;

public class RongCallKit {

    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
    }

    /** No call service exists here; nothing is started. */
    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
    }
}
