// Stand-in for RollViewPager (not served): the members this app calls.
package com.jude.rollviewpager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jude.rollviewpager.hintview.ColorPointHintView;

/** A ViewPager that turns its pages by itself every play delay, with a dot hint at the bottom. */
public class RollPagerView extends FrameLayout {

    /** Lets the caller take over how the hint follows the pages. */
    public interface HintViewDelegate {
        void initView(int count, int gravity, HintView hintView);

        void setCurrentPosition(int position, HintView hintView);
    }

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GestureDetector tapDetector;
    private HintView hintView;
    private PagerAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private int delay;
    private int animationDuration = 400;
    private HintViewDelegate hintViewDelegate = new HintViewDelegate() {
        @Override
        public void initView(int count, int gravity, HintView hintView) {
            if (hintView != null) {
                hintView.initView(count, gravity);
            }
        }

        @Override
        public void setCurrentPosition(int position, HintView hintView) {
            if (hintView != null) {
                hintView.setCurrent(position);
            }
        }
    };

    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1 && !viewPager.isFakeDragging()) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= count) {
                    // Only the forward slide in slideOnePage takes the set animation duration;
                    // this jump back to the first page keeps ViewPager's own timing, whereas the
                    // library fits its pager's scroller with the duration so every turn takes it.
                    viewPager.setCurrentItem(0, true);
                } else {
                    slideOnePage();
                }
            }
            startPlay();
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            initHint();
            startPlay();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        // The attributes go only to FrameLayout; the library's XML settings such as play delay and
        // hint gravity are not read, so delay stays 0 and nothing turns until setPlayDelay is
        // called.
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                hintViewDelegate.setCurrentPosition(position, hintView);
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onItemClickListener != null && adapter != null && adapter.getCount() > 0) {
                    onItemClickListener.onItemClick(viewPager.getCurrentItem());
                }
                return false;
            }
        });
        setHintView(new ColorPointHintView(context, Color.WHITE, Color.parseColor("#50ffffff")));
    }

    public void setPlayDelay(int delay) {
        this.delay = delay;
        startPlay();
    }

    /** Sets how long one automatic page turn takes, in ms. */
    public void setAnimationDurtion(int duration) {
        this.animationDuration = duration;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        initHint();
        startPlay();
    }

    public void setHintView(HintView hintView) {
        if (this.hintView instanceof View) {
            removeView((View) this.hintView);
        }
        this.hintView = hintView;
        if (hintView instanceof View) {
            addView((View) hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM));
        }
        initHint();
    }

    public void setHintViewDelegate(HintViewDelegate delegate) {
        this.hintViewDelegate = delegate;
        initHint();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void initHint() {
        int count = adapter == null ? 0 : adapter.getCount();
        hintViewDelegate.initView(count, Gravity.CENTER, hintView);
        if (count > 0) {
            hintViewDelegate.setCurrentPosition(Math.min(viewPager.getCurrentItem(), count - 1), hintView);
        }
    }

    /** Moves one page forward by a fake drag, so the turn takes exactly the set duration. */
    private void slideOnePage() {
        final int width = viewPager.getWidth();
        if (width == 0 || !viewPager.beginFakeDrag()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, width);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            int last;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (viewPager.isFakeDragging()) {
                    viewPager.fakeDragBy(last - value);
                }
                last = value;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (viewPager.isFakeDragging()) {
                    viewPager.endFakeDrag();
                }
            }
        });
        animator.start();
    }

    private void startPlay() {
        handler.removeCallbacks(playNext);
        if (delay > 0 && adapter != null && adapter.getCount() > 1 && isAttachedToWindow()) {
            handler.postDelayed(playNext, delay);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(playNext);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(playNext);
        super.onDetachedFromWindow();
    }
}
