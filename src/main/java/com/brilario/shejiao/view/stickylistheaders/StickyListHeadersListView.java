/*
 * Wraps an inner ListView in a FrameLayout. WrapperAdapter turns each adapter position into a
 * vertical row of header plus item and shows the header only where the header id changes. A
 * separate header view, laid over the top of the list, is swapped by updateStickyHeader on each
 * scroll callback and after each data change. stickyHeaderId records which group that overlay
 * shows, so repeated scroll calls within one group return early.
 */
package com.brilario.shejiao.view.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * ListView whose rows are grouped by header id: each group starts with its header, and the header
 * of the group at the top stays pinned over the list while it scrolls.
 */
public class StickyListHeadersListView extends FrameLayout {
    private final ListView listView;
    private StickyListHeadersAdapter adapter;
    private View stickyHeader;
    /**
     * Long.MIN_VALUE means no group is shown yet; onChanged resets to it so the overlay is rebuilt
     * even when the first group keeps its id.
     */
    private long stickyHeaderId = Long.MIN_VALUE;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setDivider(null);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                updateStickyHeader(first);
            }
        });
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        this.adapter = adapter;
        final WrapperAdapter wrapper = new WrapperAdapter();
        listView.setAdapter(wrapper);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                wrapper.notifyDataSetChanged();
                stickyHeaderId = Long.MIN_VALUE;
                updateStickyHeader(listView.getFirstVisiblePosition());
            }

            @Override
            public void onInvalidated() {
                wrapper.notifyDataSetInvalidated();
            }
        });
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    private void updateStickyHeader(int first) {
        // Hides the overlay when the adapter is empty or when the first visible position lies
        // beyond its count.
        if (adapter == null || adapter.getCount() == 0 || first >= adapter.getCount()) {
            if (stickyHeader != null) stickyHeader.setVisibility(GONE);
            return;
        }
        long id = adapter.getHeaderId(first);
        if (id == stickyHeaderId && stickyHeader != null) return;
        View old = stickyHeader;
        // The current overlay is offered for reuse; only when the adapter returns a different view
        // is the old one removed and the new one added last, which draws it above the ListView.
        stickyHeader = adapter.getHeaderView(first, old, this);
        if (stickyHeader != old) {
            if (old != null) removeView(old);
            addView(stickyHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        stickyHeader.setVisibility(VISIBLE);
        stickyHeaderId = id;
    }

    /** Puts the group header above the first row of each group. */
    private class WrapperAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only rows built here, tagged with the WrapperAdapter class, are reused; any other
            // convert view is discarded.
            LinearLayout row = convertView instanceof LinearLayout && convertView.getTag() == WrapperAdapter.class
                    ? (LinearLayout) convertView : null;
            View oldHeader = null, oldItem = null;
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setTag(WrapperAdapter.class);
            } else {
                // The previous header and item are detached and handed back to the adapter as
                // convert views.
                oldHeader = row.getChildAt(0);
                oldItem = row.getChildAt(1);
                row.removeAllViews();
            }
            // Example: header ids 1, 1, 2 at positions 0..2 show the header at positions 0 and 2
            // only.
            boolean first = position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
            View header = adapter.getHeaderView(position, oldHeader, row);
            // The header is still added, only GONE, so every row keeps the same two children in
            // the same order.
            header.setVisibility(first ? VISIBLE : GONE);
            row.addView(header);
            row.addView(adapter.getView(position, oldItem, row));
            row.setClickable(false);
            return row;
        }
    }
}
