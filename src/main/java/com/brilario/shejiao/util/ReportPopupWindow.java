/*
 * Bottom popup with a report action for a user. Tapping report closes the popup and starts
 * TipOffActivity with type 2 and the user id as an int; cancel only closes.
 */
package com.brilario.shejiao.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brilario.shejiao.R;
import com.brilario.shejiao.mine.TipOffActivity;

/**
 * Bottom popup whose report button opens the report screen for the user (type 2, user_id).
 */
public class ReportPopupWindow extends PopupWindow {

    public ReportPopupWindow(final Context context, final String id) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_report, null);
        view.findViewById(R.id.btn_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first takes the popup off screen before the report screen opens.
                dismiss();
                Intent intent = new Intent(context, TipOffActivity.class);
                intent.putExtra("type", 2);
                // id must be a decimal int string. For anything else, Integer.parseInt throws
                // NumberFormatException after the popup is already dismissed and before the
                // activity starts.
                intent.putExtra("user_id", Integer.parseInt(id));
                context.startActivity(intent);
            }
        });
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
}
