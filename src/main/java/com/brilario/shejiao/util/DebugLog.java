/*
 * Logs error and debug lines under one tag, each prefixed with the caller's simple class name and
 * line, and only while isDebug is true.
 */
package com.brilario.shejiao.util;

import android.util.Log;

/**
 * Debug log under one tag, with the calling class and line.
 */
public class DebugLog {
    private static final String TAG = "shejiao";
    public static boolean isDebug = true;

    private static String where(String msg) {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length > 2) {
            // Index 2 skips where itself and the e or d wrapper, leaving the caller, which gives
            // for example MainActivity:42 msg.
            StackTraceElement e = trace[2];
            String name = e.getClassName();
            // Only the package is cut off, so nested classes keep their $ suffix.
            return name.substring(name.lastIndexOf('.') + 1) + ":" + e.getLineNumber() + " " + msg;
        }
        return msg;
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, where(msg));
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, where(msg));
        }
    }
}
