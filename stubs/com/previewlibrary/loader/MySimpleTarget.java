// Stand-in for ZoomPreviewPicture (not served): the members this app calls.
package com.previewlibrary.loader;

/** Told by the image loader when an image has been shown. */
public interface MySimpleTarget {
    void onResourceReady();
}
