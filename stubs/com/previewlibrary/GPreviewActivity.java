// Stand-in for ZoomPreviewPicture (not served): the members this app calls.
package com.previewlibrary;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.MySimpleTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager of the images handed over by GPreviewBuilder; each page loads its image through
 * the ZoomMediaLoader. A subclass may give its own layout by setContentLayout(); the pager is the
 * view with id "viewPager" in it (one is added behind the others when there is none).
 */
public class GPreviewActivity extends AppCompatActivity {
    private List<IThumbViewInfo> images;
    private ViewPager viewPager;
    private boolean isDrag;
    private float sensitivity;
    private int duration;
    private boolean closing;
    private boolean dragging;
    private float downX;
    private float downY;

    /** The layout of this screen; 0 builds a plain black pager with a page counter. */
    public int setContentLayout() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getParcelableArrayListExtra(GPreviewBuilder.KEY_IMAGES);
        if (images == null) {
            images = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(GPreviewBuilder.KEY_POSITION, 0);
        isDrag = getIntent().getBooleanExtra(GPreviewBuilder.KEY_DRAG, false);
        sensitivity = getIntent().getFloatExtra(GPreviewBuilder.KEY_SENSITIVITY, 0.5f);
        duration = getIntent().getIntExtra(GPreviewBuilder.KEY_DURATION, 300);

        final TextView counter;
        if (setContentLayout() != 0) {
            setContentView(setContentLayout());
            int id = getResources().getIdentifier("viewPager", "id", getPackageName());
            View found = id == 0 ? null : findViewById(id);
            if (found instanceof ViewPager) {
                viewPager = (ViewPager) found;
            } else {
                viewPager = new ViewPager(this);
                View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                ((ViewGroup) root).addView(viewPager, 0, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            counter = null;
        } else {
            FrameLayout root = new FrameLayout(this);
            root.setBackgroundColor(Color.BLACK);
            viewPager = new ViewPager(this);
            root.addView(viewPager);
            counter = new TextView(this);
            counter.setTextColor(Color.WHITE);
            root.addView(counter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            setContentView(root);
        }
        if (viewPager.getId() == View.NO_ID) {
            viewPager.setId(View.generateViewId());
        }
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                PhotoFragment fragment = new PhotoFragment();
                Bundle args = new Bundle();
                args.putString("url", images.get(position).getUrl());
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (counter != null) {
                    counter.setText((position + 1) + "/" + images.size());
                }
            }
        });
        viewPager.setCurrentItem(position, false);
        if (counter != null && images.size() > 1) {
            counter.setText((viewPager.getCurrentItem() + 1) + "/" + images.size());
        }
    }

    /** Shrinks the pager back onto the thumbnail's bounds while fading, then closes. */
    public void transformOut() {
        if (closing) {
            return;
        }
        closing = true;
        ViewPropertyAnimator animator = viewPager.animate().alpha(0f).setDuration(duration);
        int index = viewPager.getCurrentItem();
        Rect bounds = index < images.size() ? images.get(index).getBounds() : null;
        if (bounds != null && !bounds.isEmpty() && viewPager.getWidth() > 0 && viewPager.getHeight() > 0) {
            int[] location = new int[2];
            viewPager.getLocationOnScreen(location);
            animator.scaleX(bounds.width() / (float) viewPager.getWidth())
                    .scaleY(bounds.height() / (float) viewPager.getHeight())
                    .translationX(bounds.centerX() - location[0] - viewPager.getWidth() / 2f)
                    .translationY(bounds.centerY() - location[1] - viewPager.getHeight() / 2f);
        }
        animator.withEndAction(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        transformOut();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isDrag && viewPager != null && !closing) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getRawY() - downY;
                    if (dragging || (dy > 20 && dy > Math.abs(ev.getRawX() - downX))) {
                        dragging = true;
                        viewPager.setTranslationY(Math.max(0, dy));
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        if (viewPager.getTranslationY() > sensitivity * viewPager.getHeight()) {
                            transformOut();
                        } else {
                            viewPager.animate().translationY(0).setDuration(duration);
                        }
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZoomMediaLoader.getInstance().getLoader().clearMemory(this);
    }

    /** One preview page: the image, with a spinner until the loader reports it shown. */
    public static class PhotoFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            // Each page here is a plain ImageView with no pinch zoom, unlike the library's preview
            // pages, which zoom and animate from the thumbnail.
            ImageView image = new ImageView(inflater.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            root.addView(image);
            final ProgressBar progress = new ProgressBar(inflater.getContext());
            root.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            String url = getArguments() == null ? null : getArguments().getString("url");
            if (!TextUtils.isEmpty(url)) {
                MySimpleTarget target = new MySimpleTarget() {
                    @Override
                    public void onResourceReady() {
                        progress.setVisibility(View.GONE);
                    }
                };
                ZoomMediaLoader.getInstance().getLoader().displayImage(this, url, image, target);
            } else {
                progress.setVisibility(View.GONE);
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GPreviewActivity) requireActivity()).transformOut();
                }
            });
            return root;
        }

        @Override
        public void onStop() {
            ZoomMediaLoader.getInstance().getLoader().onStop(this);
            super.onStop();
        }
    }
}
