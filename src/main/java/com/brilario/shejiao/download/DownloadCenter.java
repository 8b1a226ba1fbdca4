/*
 * Runs each download on a new thread and reports to listeners through a main-looper Handler, so
 * every callback runs on the main thread. download posts onStart with a Task that is also the
 * pause/delete handle. The thread then streams the body into the file through an 8192-byte buffer,
 * posts progress after each chunk and sleeps when ahead of the rate. The volatile pause and delete
 * flags are checked between chunks, and the loop's exit picks the closing event: onDeleted,
 * onPaused, final progress plus onSuccess, or onError on any exception.
 */
package com.brilario.shejiao.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads URLs to files on a worker thread, at most bytesPerMs bytes per millisecond, and tells the
 * registered listeners on the main thread.
 */
public class DownloadCenter {
    /**
     * Created on the first getInstance call; the method is synchronized, so threads share one
     * instance.
     */
    private static DownloadCenter instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The copy-on-write list lets post's loop on the main thread iterate while other threads add
     * or remove listeners.
     */
    private final List<DownloadCenterListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized DownloadCenter getInstance() {
        if (instance == null) {
            instance = new DownloadCenter();
        }
        return instance;
    }

    public void addListener(DownloadCenterListener listener) {
        // Adding the same listener twice is ignored, so it never hears each event twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadCenterListener listener) {
        listeners.remove(listener);
    }

    public void download(final String url, final File targetFile, final int bytesPerMs) {
        final Task task = new Task(url, targetFile);
        // onStart is queued on the handler before the thread starts, so it runs ahead of every
        // progress event from that task.
        post(new Event() {
            public void to(DownloadCenterListener l) {
                l.onStart(task);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                task.run(bytesPerMs);
            }
        }, "download").start();
    }

    private interface Event {
        void to(DownloadCenterListener listener);
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Listeners are read when the runnable runs, not when post is called, so a
                // listener added in between still hears the event.
                for (DownloadCenterListener listener : listeners) {
                    event.to(listener);
                }
            }
        });
    }

    private class Task implements ControlCallBack {
        private final String url;
        private final File file;
        private volatile boolean paused;
        private volatile boolean deleted;

        Task(String url, File file) {
            this.url = url;
            this.file = file;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public void pause() {
            paused = true;
        }

        @Override
        public void delete() {
            deleted = true;
        }

        void run(int bytesPerMs) {
            long start = System.currentTimeMillis();
            // try-with-resources closes the response on every exit path, including the exceptions
            // that lead to onError.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                // contentLength is -1 when the server sends no length; listeners receive that
                // value unchanged.
                final long total = body.contentLength();
                long read = 0;
                File parent = file.getParentFile();
                // If directory creation fails, the FileOutputStream below throws and onError is
                // posted.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // Opening the stream truncates any existing file at that path, so a new download
                // of it starts from zero.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        // The check runs after a read but before the write, so the chunk just read
                        // is dropped on pause or delete.
                        if (paused || deleted) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        read += n;
                        final long done = read;
                        post(new Event() {
                            public void to(DownloadCenterListener l) {
                                l.onProgress(url, done, total, false);
                            }
                        });
                        if (bytesPerMs > 0) {
                            // Example: with 100 bytes per ms and 81920 bytes read after 500 ms,
                            // 819 - 500 = 319 ms of sleep; a rate of 0 or less turns throttling
                            // off.
                            long ahead = read / bytesPerMs - (System.currentTimeMillis() - start);
                            if (ahead > 0) {
                                Thread.sleep(ahead);
                            }
                        }
                    }
                }
                // Delete wins over pause when both flags are set, and the partial file is removed
                // before listeners hear of it.
                if (deleted) {
                    file.delete();
                    post(new Event() {
                        public void to(DownloadCenterListener l) {
                            l.onDeleted(url);
                        }
                    });
                } else if (paused) {
                    post(new Event() {
                        public void to(DownloadCenterListener l) {
                            l.onPaused(url);
                        }
                    });
                } else {
                    final long done = read;
                    post(new Event() {
                        public void to(DownloadCenterListener l) {
                            // Within one runnable the final progress arrives before onSuccess, so
                            // listeners already hold the full count.
                            l.onProgress(url, done, total, true);
                            l.onSuccess(url);
                        }
                    });
                }
            } catch (final Exception e) {
                // Also catches the non-success HTTP IOException thrown above and an interrupted
                // sleep; the partial file is left in place.
                post(new Event() {
                    public void to(DownloadCenterListener l) {
                        l.onError(url, e);
                    }
                });
            }
        }
    }
}
