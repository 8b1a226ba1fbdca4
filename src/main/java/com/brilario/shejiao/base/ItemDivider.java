/*
 * Draws a solid line between the items of a linear RecyclerView. getItemOffsets reserves a gap of
 * size px after each item except the last, and onDraw paints a rectangle exactly into that gap,
 * inset by margin at both ends. Both methods apply the same skip rule, so space is reserved only
 * where a line is painted.
 */
package com.brilario.shejiao.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Solid line between the items of a list (none after the last one).
 */
public class ItemDivider extends RecyclerView.ItemDecoration {
    /**
     * Compared only against LinearLayoutManager.VERTICAL; any other value is treated as
     * horizontal.
     */
    private final int orientation;
    private final int size;
    /**
     * Inset in px from the parent's padding at both ends of the line; it does not affect the gap
     * size.
     */
    private final int margin;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ItemDivider(Context context) {
        // A 1 px vertical-list line with no inset, in a fixed colour.
        this(LinearLayoutManager.VERTICAL, 1, Color.parseColor("#EEEEEE"), 0);
    }

    /**
     * @param size  line thickness in px
     * @param color line colour
     */
    public ItemDivider(int size, int color) {
        this(LinearLayoutManager.VERTICAL, size, color, 0);
    }

    /**
     * One px line of the given orientation, inset by margin px at both ends.
     */
    public ItemDivider(int orientation, int color, int margin) {
        this(orientation, 1, color, margin);
    }

    /**
     * Every public constructor ends here; the paint colour is set once and not changed afterwards.
     */
    private ItemDivider(int orientation, int size, int color, int margin) {
        this.orientation = orientation;
        this.size = size;
        this.margin = margin;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // A view without an adapter position, such as one being removed, and the last item get no
        // gap. With 5 items, positions 0 to 3 get a gap and position 4 gets none.
        if (position < 0 || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            // In a vertical list the gap goes below the item; otherwise it goes to the item's
            // right.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position >= count - 1) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line starts just below the child's bottom margin and spans the parent's
                // width minus its padding and the inset.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft() + margin, top,
                        parent.getWidth() - parent.getPaddingRight() - margin, top + size, paint);
            } else {
                // In a horizontal list the line starts right of the child's right margin and spans
                // the parent's height minus its padding and the inset.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop() + margin, left + size,
                        parent.getHeight() - parent.getPaddingBottom() - margin, paint);
            }
        }
    }
}
