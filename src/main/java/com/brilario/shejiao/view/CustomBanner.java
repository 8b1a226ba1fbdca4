/*
 * Pages a data list through an internal ViewPager whose adapter inflates itemLayout for each page
 * and hands the item and view to BindView. A row of pill-shaped dots is rebuilt on every page
 * change. setData installs a new adapter, redraws the dots and restarts auto play. The page
 * listener informs the dots, the 0-based change callback and the 1-based OnPageSelected. Auto play
 * is a self-reposting Runnable on a main-thread Handler; it is scheduled only while the view is
 * attached and is cancelled on detach.
 */
package com.brilario.shejiao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: one page per data item, inflated from an item layout and bound by BindView;
 * dot indicator at the bottom, optional auto play (3 s per page, wrapping to the first).
 */
public class CustomBanner<T> extends FrameLayout {
    private static final long DELAY = 3000;
    private final ViewPager pager;
    private final LinearLayout indicator;
    /**
     * The main looper makes the runnable touch the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * setData keeps the caller's list itself, so getCount and binding read whatever that list
     * holds at the time.
     */
    private List<T> data = new ArrayList<>();
    private int itemLayout;
    private BindView<T> bindView;
    private OnBannerClick onBannerClick;
    private OnPageChangeCallBack onPageChangeCallBack;
    private OnPageSelected onPageSelected;
    private boolean autoPlay = true;
    /**
     * Defaults are 12dp and 6dp, converted to pixels in the constructor.
     */
    private int selectedWidth, normalWidth;

    public interface BindView<T> {
        void bind(T data, View rootView);
    }

    public interface OnBannerClick {
        void onBannerClick(int position);
    }

    public interface OnPageChangeCallBack {
        void onPageChangeSuccess(int position);
    }

    /** Told the shown page as 1-based number. */
    public interface OnPageSelected {
        void onPageSelected(int position);
    }

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps with a modulo: with 3 items, page 2 goes to (2+1)%3 = 0. With zero or one item
            // nothing moves, but the runnable still reposts every 3 s.
            if (data.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % data.size(), true);
            handler.postDelayed(this, DELAY);
        }
    };

    public CustomBanner(Context context) {
        this(context, null);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 3.0 the dots become 36 px and 18 px wide, with a 24 px bottom margin.
        float d = getResources().getDisplayMetrics().density;
        selectedWidth = (int) (12 * d);
        normalWidth = (int) (6 * d);
        pager = new ViewPager(context);
        // The pager is added first, so the indicator added after it draws on top.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (8 * d);
        addView(indicator, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
                if (onPageChangeCallBack != null) onPageChangeCallBack.onPageChangeSuccess(position);
                if (onPageSelected != null) onPageSelected.onPageSelected(position + 1);
            }
        });
    }

    public CustomBanner<T> setData(List<T> list, int itemLayout, BindView<T> bindView) {
        this.data = list == null ? new ArrayList<T>() : list;
        this.itemLayout = itemLayout;
        this.bindView = bindView;
        // A fresh adapter is installed on each call; the dots are drawn for page 0 and the
        // auto-play wait starts over.
        pager.setAdapter(new BannerAdapter());
        updateIndicator(0);
        restart();
        return this;
    }

    public CustomBanner<T> setData(List<T> list, int itemLayout, BindView<T> bindView, OnPageSelected onPageSelected) {
        // Stored before delegating; passing null clears an earlier OnPageSelected.
        this.onPageSelected = onPageSelected;
        return setData(list, itemLayout, bindView);
    }

    public CustomBanner<T> setOnBannerClick(OnBannerClick onBannerClick) {
        this.onBannerClick = onBannerClick;
        return this;
    }

    public CustomBanner<T> setOnPageChangeCallBack(OnPageChangeCallBack callBack) {
        this.onPageChangeCallBack = callBack;
        return this;
    }

    public CustomBanner<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Turning auto play off removes the pending runnable; turning it on starts a new 3 s wait.
        restart();
        return this;
    }

    /** Widths (px) of the current dot and the other dots; 0 hides them. */
    public CustomBanner<T> setIndicatorWidth(int selectedWidth, int normalWidth) {
        this.selectedWidth = selectedWidth;
        this.normalWidth = normalWidth;
        updateIndicator(pager.getCurrentItem());
        return this;
    }

    private void restart() {
        // Removing first means repeated calls from setData, setAutoPlay and attach never leave two
        // runnables posted, which would advance pages twice as fast.
        handler.removeCallbacks(next);
        if (autoPlay && isAttachedToWindow()) handler.postDelayed(next, DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops page advances while detached; onAttachedToWindow schedules them again.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private void updateIndicator(int current) {
        indicator.removeAllViews();
        // Old dots are always cleared, and a list of zero or one item shows no dots.
        if (data.size() < 2) return;
        int h = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            int w = i == current ? selectedWidth : normalWidth;
            // A width of 0 skips that dot, so setIndicatorWidth(12, 0) shows only the current one.
            if (w <= 0) continue;
            View dot = new View(getContext());
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(h / 2f);
            // The current dot is opaque white; the others are white at alpha 0x80.
            bg.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            dot.setBackground(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
            // Half a dot height on each side puts one dot height, 6dp, between neighbouring dots.
            lp.leftMargin = lp.rightMargin = h / 2;
            indicator.addView(dot, lp);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = LayoutInflater.from(getContext()).inflate(itemLayout, container, false);
            // Without a BindView the inflated layout is shown unchanged.
            if (bindView != null) bindView.bind(data.get(position), view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position is the 0-based index into data.
                    if (onBannerClick != null) onBannerClick.onBannerClick(position);
                }
            });
            // The page view is also the key object, which is why isViewFromObject compares
            // identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
