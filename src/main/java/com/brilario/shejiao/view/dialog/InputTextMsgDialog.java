/*
 * Builds a one-row input bar in code and pins its window to the bottom of the screen at full
 * width. Tapping send trims the typed text and passes it to the listener, even when it is empty.
 * The field is cleared only when something was typed, and the dialog itself stays open.
 */
package com.brilario.shejiao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilario.shejiao.R;

/** Bottom input bar: a text field and a send button that hands the text to the listener. */
public class InputTextMsgDialog extends Dialog {
    /**
     * Optional; with no listener set, tapping send only clears the field.
     */
    private OnTextSendListener mOnTextSendListener;

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        this.mOnTextSendListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 10 dp in pixels. The bar uses it on all sides, and the send button uses twice that on
        // its left and right.
        int pad = (int) (10 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        root.setGravity(Gravity.CENTER_VERTICAL);
        final EditText input = new EditText(getContext());
        input.setHint("说点什么...");
        input.setTextSize(14);
        // Width 0 with weight 1 lets the field take all the width the send button leaves.
        root.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView send = new TextView(getContext());
        send.setText("发送");
        send.setTextColor(Color.WHITE);
        send.setBackgroundResource(R.drawable.btn_dialog_positive_theme);
        send.setPadding(pad * 2, pad, pad * 2, pad);
        send.setOnClickListener(v -> {
            // trim drops spaces at both ends, so input made only of spaces reaches the listener as
            // "".
            String msg = input.getText().toString().trim();
            if (mOnTextSendListener != null) mOnTextSendListener.onTextSend(msg);
            // Only a non-empty message clears the field. A whitespace-only entry therefore stays
            // in place.
            if (msg.length() > 0) input.setText("");
        });
        root.addView(send);
        setContentView(root);
        // These window settings come after setContentView. The last one asks for the soft keyboard
        // to show when the dialog gains focus.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
