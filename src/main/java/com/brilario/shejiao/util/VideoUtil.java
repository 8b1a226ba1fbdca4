/*
 * Reads a video file's bit rate, width and height with MediaMetadataRetriever, reports them raw,
 * then derives compression settings and reports those. Both listener callbacks run synchronously
 * on the calling thread, raw values first. Any value that cannot be read becomes 0, and the second
 * stage replaces it with a default.
 */
package com.brilario.shejiao.util;

import android.media.MediaMetadataRetriever;

/**
 * Reads a video's bit rate and size and works out the settings to compress it with.
 */
public class VideoUtil {
    /** Longer side of the compressed video, in px. */
    private static final int MAX_SIDE = 1280;
    /** Highest bit rate of the compressed video, in bit/s. */
    private static final int MAX_BITRATE = 2500000;

    public interface OnParseVideoInfoForCompress {
        /** The source video's values. */
        void onParseVideoInfo(int encodeBitRate, int width, int height);

        /** The values to compress with. */
        void onResultInfo(int encodeBitRate, int width, int height);
    }

    public static void getCompressVideoInfo(String path, OnParseVideoInfoForCompress listener) {
        int bitRate = 0;
        int width = 0;
        int height = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            bitRate = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // Width and height describe the unrotated frame, so swapping them gives the displayed
            // shape: 1920x1080 with rotation 90 becomes 1080x1920.
            if (rotation == 90 || rotation == 270) {
                int t = width;
                width = height;
                height = t;
            }
        } catch (RuntimeException e) {
            // A failing data source or metadata read is only logged; values parsed before the
            // failure are kept and the rest stay 0.
            DebugLog.e("getCompressVideoInfo: " + e.getMessage());
        } finally {
            try {
                // Release failures are swallowed so that both callbacks still run.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        listener.onParseVideoInfo(bitRate, width, height);

        // A missing size falls back to a 720x1280 portrait frame.
        if (width <= 0 || height <= 0) {
            width = 720;
            height = 1280;
        }
        int longer = Math.max(width, height);
        // Example: 1920x1080 has a longer side of 1920, so scale = 1280/1920 ≈ 0.667, which gives
        // 1280x720.
        if (longer > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longer;
            width = Math.round(width * scale);
            height = Math.round(height * scale);
        }
        // encoders want even sizes
        width -= width % 2;
        // An odd size loses one pixel, for example 853 becomes 852.
        height -= height % 2;
        // An unknown bit rate of 0 uses the 2,500,000 cap; 8,000,000 is cut to 2,500,000, and
        // 1,200,000 is kept.
        int outBitRate = bitRate <= 0 ? MAX_BITRATE : Math.min(bitRate, MAX_BITRATE);
        listener.onResultInfo(outBitRate, width, height);
    }

    /**
     * Null, blank or non-integer text gives 0, because Integer.parseInt throws
     * NumberFormatException on "" as well.
     */
    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
