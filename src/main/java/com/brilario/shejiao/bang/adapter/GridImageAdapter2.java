package com.brilario.shejiao.bang.adapter;

import android.content.Context;

import com.brilario.shejiao.moment.adapter.GridImageAdapter;

/**
 * Grid of picked images/videos with an "add" cell, for the ranking entry form: the publish
 * screen's GridImageAdapter under the name this package uses.
 */
public class GridImageAdapter2 extends GridImageAdapter {
    public GridImageAdapter2(Context context, onAddPicClickListener listener) {
        super(context, listener);
    }
}
