package com.brilario.shejiao.download;

/**
 * Download events, delivered on the main thread. Override the ones of interest.
 */
public class DownloadCenterListener {

    public void onStart(ControlCallBack callBack) {
    }

    public void onPaused(String url) {
    }

    public void onSuccess(String url) {
    }

    public void onError(String url, Throwable e) {
    }

    public void onProgress(String url, long bytesRead, long contentLength, boolean done) {
    }

    public void onDeleted(String url) {
    }
}
