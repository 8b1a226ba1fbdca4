// Stand-in for XPopup 2.x (not served): the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lxj.xpopup.core.BasePopupView;

/** A spinner with a short "loading" line in the screen centre. */
public class LoadingPopupView extends BasePopupView {
    public LoadingPopupView(Context context) {
        super(context);
        LinearLayout box = CenterBox.column(context);
        int pad = CenterBox.dp(context, 16);
        box.setPadding(pad, pad, pad, 0);
        box.addView(new ProgressBar(context));
        box.addView(CenterBox.text(context, "加载中", 14, Color.DKGRAY));
        addView(box);
    }

    @Override
    protected int getPopupWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
