// Stand-in for BigImageViewPager (not served): the members this app calls.
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.ImagePreviewActivity;

/** Options for the big image preview, set in a chain and read by ImagePreviewActivity. */
public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private WeakReference<Context> contextRef;
    private final List<ImageInfo> imageInfoList = new ArrayList<>();
    private int index;
    private boolean enableClickClose = true;
    private boolean enableDragClose;
    private boolean enableUpDragClose;
    private View.OnClickListener onClickListener;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.contextRef = new WeakReference<>(context);
        return this;
    }

    public ImagePreview setEnableClickClose(boolean enableClickClose) {
        this.enableClickClose = enableClickClose;
        return this;
    }

    public ImagePreview setEnableDragClose(boolean enableDragClose) {
        this.enableDragClose = enableDragClose;
        return this;
    }

    public ImagePreview setEnableUpDragClose(boolean enableUpDragClose) {
        this.enableUpDragClose = enableUpDragClose;
        return this;
    }

    /** This preview has no download button, so there is nothing to show or hide. */
    public ImagePreview setShowDownButton(boolean showDownButton) {
        return this;
    }

    public ImagePreview setImageList(List<String> urls) {
        imageInfoList.clear();
        for (String url : urls) {
            imageInfoList.add(new ImageInfo(url));
        }
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    /** Opens the preview; a tap on an image is handed to the given listener. */
    public void start(View.OnClickListener onClickListener) {
        Context context = contextRef == null ? null : contextRef.get();
        if (context == null || imageInfoList.isEmpty()) {
            return;
        }
        this.onClickListener = onClickListener;
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEnableClickClose() {
        return enableClickClose;
    }

    public boolean isEnableDragClose() {
        return enableDragClose;
    }

    public boolean isEnableUpDragClose() {
        return enableUpDragClose;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /** This preview runs no shared-element transition, so there is no view to carry over. */
    public View getTransitionView() {
        return null;
    }

    public String getTransitionShareElementName() {
        return null;
    }
}
