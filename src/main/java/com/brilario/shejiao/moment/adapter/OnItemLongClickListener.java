/*
 * Callback for a long press on a list row, receiving the row's holder, its position and its root
 * view.
 */
package com.brilario.shejiao.moment.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {
    void onItemLongClick(RecyclerView.ViewHolder vh, int position, View rootView);
}
