// Stand-in for ZoomPreviewPicture (not served): the members this app calls.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

/** One image to preview: its URL, the on-screen bounds of its thumbnail, and an optional video. */
public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    Rect getBounds();

    String getVideoUrl();
}
