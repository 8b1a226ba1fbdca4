/*
 * Long-press callback for a list item, receiving its view and position.
 */
package com.brilario.shejiao.base;

import android.view.View;

public interface  OnItemLongClickListener {
    void OnItemLongClick(View view, int positon);

}
