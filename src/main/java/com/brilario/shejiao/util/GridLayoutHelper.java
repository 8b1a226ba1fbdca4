/*
 * Lets a RecyclerView react to taps on its empty space. A GestureDetector recognises a single tap,
 * and an item touch listener forwards that tap to the given click listener only when no child view
 * lies under the touch point.
 */
package com.brilario.shejiao.util;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Helpers for grids in lists.
 */
public class GridLayoutHelper {

    /**
     * listener hears taps on the free space of the grid, where no item lies.
     */
    public static void setOnMarginClickListener(final RecyclerView recyclerView, final View.OnClickListener listener) {
        final GestureDetector detector = new GestureDetector(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }
                });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Every event reaches the detector first, so it sees the whole gesture. Returning
                // true claims the rest of the gesture for this listener, which keeps the tap away
                // from the items.
                if (detector.onTouchEvent(e) && rv.findChildViewUnder(e.getX(), e.getY()) == null) {
                    listener.onClick(rv);
                    return true;
                }
                return false;
            }
        });
    }
}
