/*
 * Callback contract for upload progress as a percentage, failure and completion.
 */
package com.brilario.shejiao.network;

public interface UploadCallbacks {

    void onProgressUpdate(int percentage);

    void onError();

    void onFinish();

}
