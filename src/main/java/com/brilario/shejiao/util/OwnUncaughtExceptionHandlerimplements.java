/*
 * Crash handler that logs the thread name and stack trace. It then passes the exception to the
 * default handler captured at construction, so normal crash handling still runs. If there was
 * none, or it is this instance, the handler kills the process itself.
 */
package com.brilario.shejiao.util;

import android.util.Log;

/**
 * Logs an uncaught exception, then hands it on to the handler that was installed before.
 */
public class OwnUncaughtExceptionHandlerimplements implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public OwnUncaughtExceptionHandlerimplements() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("shejiao", "crash in thread " + t.getName(), e);
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(t, e);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
