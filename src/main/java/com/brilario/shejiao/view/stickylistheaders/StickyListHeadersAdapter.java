package com.brilario.shejiao.view.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Extends ListAdapter, so implementers supply row views plus a header view and a header id for
 * each position. Positions that should share a header need equal ids. Keep the ids stable across
 * data changes, as the getHeaderId contract below requires.
 */
public interface StickyListHeadersAdapter extends ListAdapter {


    /**
     * This method should return the header view, optionally recycling the
     * contentView provided as a parameter.
     *
     * @param position    The position of the item within the adapter's data set
     *                    whose header view we want.
     * @param contentView The old view to reuse, if possible. Note: You should
     *                    check that this view is non-null and of an appropriate type before
     *                    using. If it is not possible to convert this view to display the
     *                    correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return Return a view displaying the data at the specified position in the
     * data set.
     */
    View getHeaderView(int position, View contentView, ViewGroup parent);

    /**
     * Get a unique identifier for the specified header. This can be used by
     * separators to ensure they update correctly as the data set changes.
     * <p>
     * An implementation should return the same id for each item/header pair and
     * should return the same id when {@link BaseAdapter#notifyDataSetChanged()}
     * is called
     *
     * @param position The position in the adapter's data set for which a sticky
     *                 header id is requested
     * @return A stable ID for the header
     */
    long getHeaderId(int position);
}
