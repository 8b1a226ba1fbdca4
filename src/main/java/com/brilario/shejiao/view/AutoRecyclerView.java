/*
 * A RecyclerView that advances one item at a time, waiting TIME_PERIOD between steps, and loops
 * back to the start. init installs the adapter and a layout manager whose smooth scroll speed
 * comes from SPEED_TIME_ON_SCROLL; start must follow init. At the last item a copy of item 0 is
 * appended and scrolled to, and on the next tick the view jumps back to 0 and removes the copy.
 * The loop needs the context to be an Activity and the adapter to be a TopicHotAdapter.
 * isTheLastAddData lets callers recognise the appended copy.
 */
package com.brilario.shejiao.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.brilario.shejiao.topic.adapter.TopicHotAdapter;

import java.util.Timer;

public class AutoRecyclerView extends RecyclerView {
    private ScrollSpeedLinearLayoutManger scrollSpeedLinearLayoutManger;
    private int SPEED_TIME_ON_SCROLL = 200;//滑动速度，值越大越慢
    /**
     * Milliseconds before the first step and between later steps.
     */
    private int TIME_PERIOD = 2000;

    /**
     * Index of the item the last smooth scroll targeted.
     */
    private int currentPosition;

    private RecyclerView.Adapter adapter;
    /**
     * Kept in a field so each tick can post itself again.
     */
    private Runnable runnable;
    private Timer timer;
    private Context mContext;
    /**
     * True while the duplicate of item 0 sits at the end of the adapter.
     */
    private boolean isAddTheLast = false;

    public AutoRecyclerView(Context context) {
        this(context, null);
    }

    public AutoRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Returns this for chaining; start dereferences both the adapter and the layout manager set
     * here.
     */
    public AutoRecyclerView init(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        setAdapter(this.adapter);
        scrollSpeedLinearLayoutManger = new ScrollSpeedLinearLayoutManger(mContext);
        setLayoutManager(scrollSpeedLinearLayoutManger);
        return this;
    }

    public void start() {
        //少于两条数据不轮播
        if (adapter.getItemCount() < 2) {
            return;
        }
        currentPosition = 0;
        scrollSpeedLinearLayoutManger.scrollToPositionWithOffset(0, 0);
        isAddTheLast = false;

        // Assigning the field inside the call gives the lambda below a reference it can re-post.
        postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                ((Activity) mContext).runOnUiThread(() -> {
                    // Trace with 3 items: steps go to 1, then 2; at 2 the copy is appended (count
                    // 4) and the view scrolls to 3. The next tick jumps to 0, deletes the copy
                    // (count 3) and scrolls to 1.
                    if (currentPosition == adapter.getItemCount() - 1 && !isAddTheLast) {
                        ((TopicHotAdapter) adapter).addData(((TopicHotAdapter) adapter).getData(0));
                        isAddTheLast = true;
                    } else if (currentPosition == adapter.getItemCount() - 1 && isAddTheLast) {
                        currentPosition = 0;
                        scrollSpeedLinearLayoutManger.scrollToPositionWithOffset(0, 0);
                        ((TopicHotAdapter) adapter).deleteData(adapter.getItemCount() - 1);
                        isAddTheLast = false;
                    }
                    // Runs after either branch, so every tick moves forward one item.
                    currentPosition++;
                    smoothScrollToPosition(AutoRecyclerView.this.currentPosition);
                    postDelayed(runnable, TIME_PERIOD);
                });
            }
        }, TIME_PERIOD);
    }

    /**
     * 设置速度
     *
     * @param scrollTimeOnScroll 滑动需要的时常 值越大越慢 默认200
     * @param timePeriod         隔多长时间滚动下一条
     */
    public AutoRecyclerView setScrollTime(int scrollTimeOnScroll, int timePeriod) {
        // Both values are read again on each later scroll and post, so they take effect from the
        // next step.
        this.SPEED_TIME_ON_SCROLL = scrollTimeOnScroll;
        this.TIME_PERIOD = timePeriod;
        return this;
    }

    public boolean isTheLastAddData(int position) {
        // True only for the position holding the appended copy.
        return isAddTheLast && position == adapter.getItemCount() - 1;
    }

    public boolean isAddTheLast() {
        return isAddTheLast;
    }


    /**
     * Inner class, so its scroller reads the outer SPEED_TIME_ON_SCROLL each time.
     */
    public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager{

        public ScrollSpeedLinearLayoutManger(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            LinearSmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(AutoRecyclerView.this.mContext) {
                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // Milliseconds per pixel: with the default 200 and a densityDpi of
                            // 480, this gives about 0.42 ms per pixel.
                            return (float)SPEED_TIME_ON_SCROLL / (float)displayMetrics.densityDpi;
                        }
                    };
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }
}
