/*
 * A ViewPager that takes over a touch gesture for paging only when the finger has moved farther
 * sideways than up or down since it went down. Mostly vertical drags are left to the child views.
 * The press point is stored in fields on ACTION_DOWN and read on each ACTION_MOVE.
 */
package com.brilario.shejiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class OptimizeViewpager extends ViewPager {
    public OptimizeViewpager(@NonNull Context context) {
        super(context);
    }

    public OptimizeViewpager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Press coordinates, saved on ACTION_DOWN and compared against every later move of the same
     * gesture.
     */
    float x, y;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下的坐标
                x = event.getX();
                y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //左右移动距离大于上下移动距离时拦截，否则不拦截
                if (Math.abs(x - event.getX()) > Math.abs(y - event.getY())) {
                    return true;
                } else {
                    return false;
                }
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // Down, up and all other actions still go through ViewPager's own logic, which needs to
        // see the down event to set up its drag tracking.
        return super.onInterceptTouchEvent(event);
    }

   public void addOnPageChangeListener(BaseScroll baseScroll){

   }

}
