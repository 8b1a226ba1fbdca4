// Stand-in for WheelPicker (not served): the members this app calls.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/** A one-column wheel: drag or fling the items; the one resting in the middle is selected. */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int itemHeight;
    private final int touchSlop;
    private List data = new ArrayList();
    private boolean cyclic;
    private int scrollPos;
    private int reportedPosition = -1;
    private float lastY;
    private float downY;
    private VelocityTracker velocityTracker;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        // The AttributeSet reaches only View, so the library's wheel_* XML attributes are ignored.
        // The stub fixes the item height at 40 dp, the text at 18 dp, five visible rows and its
        // own colours, where the library reads these from attributes and setters.
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        setSelectedItemPosition(getCurrentItemPosition());
        requestLayout();
    }

    public List getData() {
        return data;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        scroller.forceFinished(true);
        int count = data.size();
        int clamped = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
        scrollPos = clamped * itemHeight;
        reportedPosition = clamped;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return indexAt(Math.round(scrollPos / (float) itemHeight));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** The data index shown at a row, or -1 for a row outside a non-cyclic list. */
    private int indexAt(int row) {
        int count = data.size();
        if (count == 0) {
            return cyclic ? 0 : Math.max(0, row);
        }
        if (cyclic) {
            return ((row % count) + count) % count;
        }
        return row < 0 || row >= count ? -1 : row;
    }

    private int minScroll() {
        return cyclic ? Integer.MIN_VALUE / 2 : 0;
    }

    private int maxScroll() {
        return cyclic ? Integer.MAX_VALUE / 2 : Math.max(0, data.size() - 1) * itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (Object item : data) {
            widest = Math.max(widest, paint.measureText(String.valueOf(item)));
        }
        int width = (int) widest + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int firstRow = Math.round(scrollPos / (float) itemHeight);
        int half = getHeight() / itemHeight / 2 + 1;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int row = firstRow - half; row <= firstRow + half; row++) {
            int index = indexAt(row);
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + row * (float) itemHeight - scrollPos;
            paint.setColor(row == firstRow ? Color.parseColor("#333333") : Color.parseColor("#aaaaaa"));
            canvas.drawText(String.valueOf(data.get(index)), centerX, y - (metrics.ascent + metrics.descent) / 2, paint);
        }
        paint.setColor(Color.parseColor("#dddddd"));
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollPos = Math.max(minScroll(), Math.min(maxScroll(), scrollPos + (int) (lastY - event.getY())));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    // A tap on a row above or below the middle brings that row to the middle.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    settleTo((Math.round(scrollPos / (float) itemHeight) + rows) * itemHeight);
                    performClick();
                } else {
                    velocityTracker.computeCurrentVelocity(1000);
                    scroller.fling(0, scrollPos, 0, (int) -velocityTracker.getYVelocity(), 0, 0, minScroll(), maxScroll());
                    postInvalidateOnAnimation();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                settleTo(scrollPos);
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void settleTo(int target) {
        target = Math.max(minScroll(), Math.min(maxScroll(), Math.round(target / (float) itemHeight) * itemHeight));
        scroller.forceFinished(true);
        scroller.startScroll(0, scrollPos, 0, target - scrollPos, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollPos = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) {
                onScrollEnded();
            }
        } else if (scrollPos % itemHeight != 0 && velocityTracker == null) {
            settleTo(scrollPos);
        }
    }

    private void onScrollEnded() {
        if (scrollPos % itemHeight != 0) {
            settleTo(scrollPos);
            return;
        }
        int position = getCurrentItemPosition();
        if (position != reportedPosition && position >= 0 && position < data.size()) {
            reportedPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(this, data.get(position), position);
            }
        }
    }
}
