/*
 * Forwards every scroll change to the listener and, during a drag, asks it whether this view may
 * intercept each move. The down point is recorded in screen coordinates, and each move passes it
 * along with the current point to onTouchMoved. A false answer leaves that move with the children.
 */
package com.brilario.shejiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that reports its scroll position and asks its listener, on each move, whether
 * it should take the drag itself (false leaves the drag to the inner scrolling child).
 */
public class ScrollableNestedScrollView extends NestedScrollView {
    private OnScrollListener onScrollListener;
    /**
     * Raw screen coordinates stay comparable while the content scrolls under the finger.
     */
    private int startX, startY;

    public interface OnScrollListener {
        void onScrollChange(int l, int t, int oldl, int oldt);

        boolean onTouchMoved(int startX, int startY, int endX, int endY);
    }

    public ScrollableNestedScrollView(Context context) {
        super(context);
    }

    public ScrollableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) onScrollListener.onScrollChange(l, t, oldl, oldt);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startX = (int) ev.getRawX();
            startY = (int) ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && onScrollListener != null
                && !onScrollListener.onTouchMoved(startX, startY, (int) ev.getRawX(), (int) ev.getRawY())) {
            // Declining applies to this move only; the listener is asked again on the next move,
            // so NestedScrollView can still take the drag later.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
