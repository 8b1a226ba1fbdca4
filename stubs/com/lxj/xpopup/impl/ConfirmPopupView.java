// Stand-in for XPopup 2.x (not served): the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/** A title, a message and cancel / confirm buttons; confirm calls the listener. */
public class ConfirmPopupView extends BasePopupView {
    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, final OnConfirmListener listener) {
        super(context);
        LinearLayout box = CenterBox.column(context);
        if (!TextUtils.isEmpty(title)) {
            box.addView(CenterBox.text(context, title, 17, Color.BLACK));
        }
        box.addView(CenterBox.text(context, content, 15, Color.DKGRAY));
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = CenterBox.text(context, "取消", 15, Color.GRAY);
        TextView confirm = CenterBox.text(context, "确定", 15, Color.rgb(0x1E, 0x88, 0xE5));
        cancel.setOnClickListener(v -> dismiss());
        // This stub dismisses the popup before it calls onConfirm. XPopup calls the listener first
        // and then dismisses only when autoDismiss is set.
        confirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        box.addView(buttons);
        addView(box);
    }
}
