/*
 * Item click callback with the clicked view, position and item of type `D`.
 */
package com.brilario.shejiao.base;

import android.view.View;

public interface OnItemRvClickListener<D> {
    void onItemClick(View view, int position, D data);
}
