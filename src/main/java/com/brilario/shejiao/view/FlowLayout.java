/*
 * Lays children left to right and starts a new row when the next child would pass the content
 * width. hDivider separates children in a row, and vDivider separates rows. Children are built
 * from a data list kept in childData, and each child's index matches its item; setOnBindData and
 * setOnChildClickListener depend on that. Both act only on children present when they are called,
 * so they must follow addChildren. onMeasure and onLayout apply the same wrapping rule, the first
 * to size the group and the second to place the children.
 */
package com.brilario.shejiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewGroup that places its children in rows, wrapping to a new row when one is full.
 * Children come from a data list (one child per item), either from a layout or a factory.
 */
public class FlowLayout extends ViewGroup {
    private int hDivider, vDivider;
    /**
     * A wildcard type lets either addChildren overload store any item type; setOnBindData casts
     * items back unchecked.
     */
    private List<?> childData = new ArrayList<>();

    public interface OnChildCreateBind<T> {
        View getChildView(int childPosition);

        void onBindData(FlowLayout flowLayout, View childView, int childPosition, T childData);
    }

    public interface OnChildDataBind<T> {
        void onBindData(FlowLayout flowLayout, View childView, int childPosition, T childData);
    }

    public interface OnChildClickListener {
        void onChildClick(FlowLayout flowLayout, View itemView, int childPosition, Object childData);
    }

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Horizontal and vertical gap between children, in px. */
    public FlowLayout setDivider(int horizontal, int vertical) {
        this.hDivider = horizontal;
        this.vDivider = vertical;
        // Gaps change both the measured size and the child positions.
        requestLayout();
        return this;
    }

    /** Replaces the children with one view per item, made and bound by the given callback. */
    public <T> FlowLayout addChildren(List<T> list, OnChildCreateBind<T> bind) {
        // Existing children are removed, so a second call replaces the children instead of
        // appending to them.
        removeAllViews();
        childData = list == null ? new ArrayList<T>() : list;
        for (int i = 0; i < childData.size(); i++) {
            View child = bind.getChildView(i);
            addView(child);
            // Binding runs after addView, so the child already has this parent. With a null list
            // the loop never runs, so list.get is never reached.
            bind.onBindData(this, child, i, list.get(i));
        }
        return this;
    }

    /** Replaces the children with one view per item, inflated from childLayout (bind with setOnBindData). */
    public <T> FlowLayout addChildren(List<T> list, int childLayout) {
        removeAllViews();
        childData = list == null ? new ArrayList<T>() : list;
        for (int i = 0; i < childData.size(); i++) {
            // Inflating with this as parent but not attaching gives the child layout params from
            // its XML before addView adds it.
            addView(LayoutInflater.from(getContext()).inflate(childLayout, this, false));
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> FlowLayout setOnBindData(OnChildDataBind<T> bind) {
        // Limited by both counts, so children beyond the data, or items beyond the children, are
        // skipped.
        for (int i = 0; i < getChildCount() && i < childData.size(); i++) {
            bind.onBindData(this, getChildAt(i), i, (T) childData.get(i));
        }
        return this;
    }

    public FlowLayout setOnChildClickListener(final OnChildClickListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            // The index is captured per child; children added later get no listener, and the item
            // is null past the end of the data.
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onChildClick(FlowLayout.this, v, position, position < childData.size() ? childData.get(position) : null);
                }
            });
        }
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so all children stay in one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // x > 0 puts a child wider than the row on a row of its own, with no empty row before
            // it. Example: maxWidth 300, children 100 wide, hDivider 10: x goes 0 → 110 → 220, and
            // 220+100 > 300 wraps the third child.
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight + vDivider;
                x = 0;
                rowHeight = 0;
            }
            x += w + hDivider;
            // Subtracting hDivider leaves out the gap after the last child of a row.
            widest = Math.max(widest, x - hDivider);
            rowHeight = Math.max(rowHeight, h);
        }
        // The last row's height is added after the loop, without a trailing vDivider.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // EXACTLY keeps the given width; otherwise the widest row plus padding is used, and
        // resolveSize clamps it to an AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same wrap test as onMeasure, shifted by paddingLeft into local coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + vDivider;
                rowHeight = 0;
            }
            // Children keep their measured size and align to the top of their row.
            child.layout(x, y, x + w, y + h);
            x += w + hDivider;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
