/*
 * Grid layout manager that passes its context, span count, orientation and reverse flag on to
 * GridLayoutManager and adds no behaviour of its own.
 */
package com.brilario.shejiao.moment.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 网格布局管理器；自动测量开启，wrap_content 时按全部行的高度测量自身（嵌在滚动布局中用）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
