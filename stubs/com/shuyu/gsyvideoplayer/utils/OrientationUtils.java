// Stand-in for GSYVideoPlayer (not served): the members this app calls; it plays no video.
package com.shuyu.gsyvideoplayer.utils;

/** Rotation follower of the player; the stand-in follows no rotation, so there is nothing to release. */
public class OrientationUtils {
    public void releaseListener() {
    }
}
