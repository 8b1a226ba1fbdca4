// Stand-in for RongCloud IMKit (SDK and service not served): the application context IMKit was started with.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** Null until RongIM.init ran. */
    public static RongContext getInstance() {
        return instance;
    }
}
