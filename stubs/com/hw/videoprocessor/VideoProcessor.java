// Stand-in for VideoProcessor (not served): the members this app calls; it re-encodes nothing.
package com.hw.videoprocessor;

import android.content.Context;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Video compression entry. The stand-in does not re-encode: process() copies the input to the
 * output path, reporting progress as it goes and 1.0 once the output is complete.
 */
public class VideoProcessor {

    public static Processor processor(Context context) {
        return new Processor();
    }

    public static class Processor {
        private String input;
        private String output;
        private VideoProgressListener listener;

        public Processor input(String input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        /** Target bit rate; unused, as the stand-in does not re-encode. */
        public Processor bitrate(int bitrate) {
            return this;
        }

        /** Target width; unused, as the stand-in does not re-encode. */
        public Processor outWidth(int width) {
            return this;
        }

        /** Target height; unused, as the stand-in does not re-encode. */
        public Processor outHeight(int height) {
            return this;
        }

        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Runs on the calling thread. */
        public void process() throws IOException {
            File source = new File(input);
            long total = Math.max(1, source.length());
            long done = 0;
            int lastStep = -1;
            File target = new File(output);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    int step = (int) (done * 10 / total);
                    if (listener != null && step != lastStep && step < 10) {
                        lastStep = step;
                        listener.onProgress(step / 10f);
                    }
                }
            }
            if (listener != null) {
                listener.onProgress(1.0f);
            }
        }
    }
}
