// Stand-in for afinal FinalHttp (not served): the members this app calls.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs GET requests on a background thread and hands the body text to the callback on the main thread. */
public class FinalHttp {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        String query = params == null ? "" : params.getParamString();
        final String fullUrl = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        @SuppressWarnings("unchecked")
        final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(fullUrl).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    final int code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    final String body = read(in);
                    if (code < 300) {
                        deliver(cb, null, 0, body);
                    } else {
                        deliver(cb, new Exception("HTTP " + code), code, body);
                    }
                } catch (final Exception e) {
                    deliver(cb, e, 0, e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static void deliver(final AjaxCallBack<Object> cb, final Throwable error, final int code, final String text) {
        if (cb == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    cb.onSuccess(text);
                } else {
                    cb.onFailure(error, code, text);
                }
            }
        });
    }
}
