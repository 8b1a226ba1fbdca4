/*
 * Streams a file as an OkHttp request body in 4096-byte chunks and reports progress as a whole
 * percent. writeTo counts the bytes handed to the sink and posts each new percent to the listener
 * through a main-looper Handler. On success it then posts onFinish; on a read or write failure it
 * posts onError and rethrows. All callbacks therefore run on the main thread, after the bytes they
 * describe were written.
 */
package com.brilario.shejiao.network;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * File request body that reports the share written so far (0-100) to UploadCallbacks on the main thread.
 */
public class ProgressRequestBody extends RequestBody {
    private static final int BUFFER_SIZE = 4096;
    private final File mFile;
    private final String mContentType;
    private final UploadCallbacks mListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, String contentType, UploadCallbacks listener) {
        mFile = file;
        mContentType = contentType;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mContentType);
    }

    @Override
    public long contentLength() {
        // The declared length is the file size, so it must match what writeTo actually streams.
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = mFile.length();
        byte[] buffer = new byte[BUFFER_SIZE];
        long uploaded = 0;
        int lastPercent = -1;
        try (FileInputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // Multiplying before dividing keeps integer precision: 8192 of 10000 bytes gives
                // 819200 / 10000 = 81. An empty file reports 100 and avoids a division by zero.
                final int percent = total > 0 ? (int) (100 * uploaded / total) : 100;
                // Only changed values are posted, and uploaded only grows, so at most 101 updates
                // are posted however many chunks there are.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onProgressUpdate(percent);
                        }
                    });
                }
            }
        } catch (IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onError();
                }
            });
            // Rethrown so OkHttp still fails the call after the listener is told.
            throw e;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onFinish();
            }
        });
    }
}
