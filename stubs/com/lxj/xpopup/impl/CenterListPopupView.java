// Stand-in for XPopup 2.x (not served): the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/** A titled list in the screen centre; a tap reports the row and closes the popup. */
public class CenterListPopupView extends BasePopupView {
    public CenterListPopupView(Context context, CharSequence title, final String[] data, final OnSelectListener listener) {
        super(context);
        LinearLayout box = CenterBox.column(context);
        if (!TextUtils.isEmpty(title)) {
            box.addView(CenterBox.text(context, title, 16, Color.BLACK));
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, data));
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (listener != null) {
                listener.onSelect(position, data[position]);
            }
        });
        box.addView(list, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(box);
    }
}
