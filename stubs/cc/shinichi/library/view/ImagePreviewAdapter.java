// Stand-in for BigImageViewPager (not served): the members this app calls.
package cc.shinichi.library.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

/** Pages of the preview: one image each, tap / long press / drag-to-close reported to the listener. */
public class ImagePreviewAdapter extends PagerAdapter {

    public interface OnImageClickListener {
        void onClick(View view);

        void onLongClick(View view);

        /** 1 when the image rests, less while it is dragged away. */
        void onAlphaChange(float alpha);
    }

    private final Activity activity;
    private final List<ImageInfo> imageInfoList;
    private OnImageClickListener onImageClickListener;

    public ImagePreviewAdapter(Activity activity, List<ImageInfo> imageInfoList) {
        this.activity = activity;
        this.imageInfoList = imageInfoList;
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    @Override
    public int getCount() {
        return imageInfoList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each page is a plain FIT_CENTER ImageView that loads only the origin URL, so this stub
        // has no pinch or double-tap zoom and no loading progress, unlike the library's pages,
        // which can be zoomed.
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(activity).load(imageInfoList.get(position).getOriginUrl()).into(image);
        image.setOnTouchListener(new PageTouch(image));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /** Tap, long press, and the vertical drag that closes the preview past a fifth of the height. */
    private class PageTouch extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        private final ImageView image;
        private final GestureDetector detector;
        private final int slop;
        private float downX;
        private float downY;
        private boolean dragging;

        PageTouch(ImageView image) {
            this.image = image;
            this.detector = new GestureDetector(image.getContext(), this);
            this.slop = ViewConfiguration.get(image.getContext()).getScaledTouchSlop();
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (onImageClickListener != null) {
                onImageClickListener.onClick(image);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (!dragging && onImageClickListener != null) {
                onImageClickListener.onLongClick(image);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float dy = event.getRawY() - downY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    boolean allowed = dy > 0 ? ImagePreview.getInstance().isEnableDragClose()
                            : ImagePreview.getInstance().isEnableUpDragClose();
                    if (!dragging && allowed && Math.abs(dy) > slop && Math.abs(dy) > Math.abs(event.getRawX() - downX)) {
                        dragging = true;
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        detector.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    if (dragging) {
                        image.setTranslationY(dy);
                        alpha(1f - Math.min(1f, Math.abs(dy) / Math.max(1, image.getHeight())));
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        if (Math.abs(dy) > image.getHeight() / 5f) {
                            activity.onBackPressed();
                        } else {
                            image.setTranslationY(0);
                            alpha(1f);
                        }
                        return true;
                    }
                    break;
            }
            detector.onTouchEvent(event);
            return true;
        }

        private void alpha(float alpha) {
            if (onImageClickListener != null) {
                onImageClickListener.onAlphaChange(alpha);
            }
        }
    }
}
