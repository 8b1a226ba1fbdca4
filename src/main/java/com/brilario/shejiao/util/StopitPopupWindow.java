/*
 * Bottom confirmation popup whose message depends on type: 0 shows the block-user text, and any
 * other value shows the end-CP text. Confirm goes to the caller's listener without dismissing the
 * popup; cancel only dismisses.
 */
package com.brilario.shejiao.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilario.shejiao.R;

/**
 * Bottom confirm popup: type 0 asks to block the user, otherwise to end the CP. btn_determine goes
 * to the listener.
 */
public class StopitPopupWindow extends PopupWindow {

    public StopitPopupWindow(Context context, View.OnClickListener itemsOnClick, int type) {
        super(context);
        // The pop_window_stopit layout must contain tv_content, btn_determine and btn_cancel.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_stopit, null);
        ((TextView) view.findViewById(R.id.tv_content)).setText(type == 0
                ? "拉黑后将不再收到对方的消息，确定拉黑吗？" : "确定要解除CP关系吗？");
        // The listener receives the confirm button view and has to close the popup itself.
        view.findViewById(R.id.btn_determine).setOnClickListener(itemsOnClick);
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
