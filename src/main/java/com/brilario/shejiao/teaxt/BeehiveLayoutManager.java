package com.brilario.shejiao.teaxt;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out as a honeycomb. Each group of groupSize items is a short row (groupSize / 2 items,
 * shifted by half an item) followed by a long row (the rest); rows overlap by a quarter of an item so
 * the hexagons interlock. Scrolls vertically.
 */
public class BeehiveLayoutManager extends RecyclerView.LayoutManager {
    private final int groupSize;
    private final Context context;
    private int firstMarginSecondGroup = 0;
    private int groupPadding = 0;
    private int scrollOffset = 0;
    private int contentHeight = 0;

    public BeehiveLayoutManager(int groupSize, Context context) {
        this.groupSize = Math.max(groupSize, 2);
        this.context = context;
    }

    /** Extra space between the first group and the second, in px. */
    public void setFristMarginSecondGroup(int margin) {
        this.firstMarginSecondGroup = margin;
        requestLayout();
    }

    /** Space inside the left and right edges of each group, in px. */
    public void setGroupPadding(int padding) {
        this.groupPadding = padding;
        requestLayout();
    }

    private int longRow() {
        return groupSize - groupSize / 2;
    }

    /** Width (and height) of one item, in px. */
    public int getItemWidth() {
        int width = getWidth() > 0 ? getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        return Math.max((width - getPaddingLeft() - getPaddingRight() - 2 * groupPadding) / longRow(), 1);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /** Left and top of the item at position, in content coordinates. */
    private int[] place(int position) {
        int size = getItemWidth();
        int shortRow = groupSize / 2;
        int group = position / groupSize;
        int inGroup = position % groupSize;
        int row = group * 2 + (inGroup < shortRow ? 0 : 1);
        int column = inGroup < shortRow ? inGroup : inGroup - shortRow;
        int left = getPaddingLeft() + groupPadding + column * size + (inGroup < shortRow ? size / 2 : 0);
        int top = getPaddingTop() + row * (size * 3 / 4) + (group > 0 ? firstMarginSecondGroup : 0);
        return new int[]{left, top};
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count == 0) {
            contentHeight = 0;
            scrollOffset = 0;
            return;
        }
        int size = getItemWidth();
        contentHeight = place(count - 1)[1] + size + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        fill(recycler);
    }

    private void fill(RecyclerView.Recycler recycler) {
        int size = getItemWidth();
        for (int i = 0; i < getItemCount(); i++) {
            int[] p = place(i);
            int top = p[1] - scrollOffset;
            if (top + size < 0 || top > getHeight()) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecorated(view, p[0], top, p[0] + size, top + size);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(scrollOffset + dy, max));
        int consumed = target - scrollOffset;
        if (consumed != 0) {
            scrollOffset = target;
            detachAndScrapAttachedViews(recycler);
            fill(recycler);
        }
        return consumed;
    }
}
