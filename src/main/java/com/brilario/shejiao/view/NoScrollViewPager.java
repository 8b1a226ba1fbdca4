/*
 * Blocks user swiping while noScroll is set by neither intercepting nor handling touches, so
 * children receive them; setCurrentItem is unaffected, so code can still change pages.
 */
package com.brilario.shejiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** OptimizeViewpager whose swiping can be switched off (setNoScroll(true)); tabs still switch pages. */
public class NoScrollViewPager extends OptimizeViewpager {
    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture unconsumed, so it passes back to the parent.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
