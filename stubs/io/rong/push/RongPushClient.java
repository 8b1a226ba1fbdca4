// Stand-in for RongCloud push (SDK and push service not served): keeps the push configuration; no vendor push is registered.
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    private static PushConfig config;

    public static void setPushConfig(PushConfig pushConfig) {
        config = pushConfig;
    }
}
