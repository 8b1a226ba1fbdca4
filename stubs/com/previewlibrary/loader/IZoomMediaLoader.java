// Stand-in for ZoomPreviewPicture (not served): the members this app calls.
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/** The app's image loader, used by the preview pages. */
public interface IZoomMediaLoader {
    void displayImage(@NonNull Fragment context, @NonNull String path, @NonNull ImageView imageView,
            @NonNull MySimpleTarget simpleTarget);

    void displayGifImage(@NonNull Fragment context, @NonNull String path, @NonNull ImageView imageView,
            @NonNull MySimpleTarget simpleTarget);

    void onStop(@NonNull Fragment context);

    void clearMemory(@NonNull Context c);
}
