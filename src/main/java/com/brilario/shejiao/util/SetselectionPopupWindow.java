/*
 * Bottom popup with two duration buttons that share the caller's click listener, which can tell
 * them apart by view id; cancel only dismisses. The buttons are kept in fields so callers can hide
 * either one after construction.
 */
package com.brilario.shejiao.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brilario.shejiao.R;

/**
 * Bottom popup to pick how long the CP is upgraded for (btn_3day / btn_7day); clicks go to the listener.
 */
public class SetselectionPopupWindow extends PopupWindow {
    private final View btn3;
    private final View btn7;

    public SetselectionPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_setselection, null);
        btn3 = view.findViewById(R.id.btn_3day);
        btn7 = view.findViewById(R.id.btn_7day);
        // Tapping a duration does not close the popup, so the listener has to dismiss it.
        btn3.setOnClickListener(itemsOnClick);
        btn7.setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    /**
     * Takes a View visibility constant. View.GONE also removes the space the button takes up.
     */
    public void setBtn3Visible(int visibility) {
        btn3.setVisibility(visibility);
    }

    public void setBtn7Visible(int visibility) {
        btn7.setVisibility(visibility);
    }
}
