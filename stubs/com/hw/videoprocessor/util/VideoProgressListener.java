// Stand-in for VideoProcessor (not served): the members this app calls; it re-encodes nothing.
package com.hw.videoprocessor.util;

public interface VideoProgressListener {
    /** From 0 to 1.0 when done. */
    void onProgress(float progress);
}
