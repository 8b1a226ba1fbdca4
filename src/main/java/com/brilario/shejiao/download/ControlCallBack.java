package com.brilario.shejiao.download;

/**
 * Handle of a running download, handed to DownloadCenterListener.onStart.
 */
public interface ControlCallBack {

    String getUrl();

    /** Stops the download; the partial file stays and listeners hear onPaused. */
    void pause();

    /** Stops the download and deletes its file; listeners hear onDeleted. */
    void delete();
}
