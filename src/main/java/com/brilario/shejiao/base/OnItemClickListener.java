/*
 * Adapts the older two-argument click callback; the three-argument call discards data and
 * forwards.
 */
package com.brilario.shejiao.base;

import android.view.View;

@Deprecated
public abstract class OnItemClickListener implements OnItemRvClickListener {
    public abstract void onItemClick(View view, int position);

    @Override
    public void onItemClick(View view, int position, Object data) {
        onItemClick(view, position);
    }
}
