/*
 * Builds its whole layout in code in onCreate: a message line above three full-width buttons
 * stacked vertically. The setters only store text and listener, and the texts are read when
 * onCreate builds the buttons, so the setters must run before the first show. Each button only
 * forwards the click, with this dialog, to its listener; none of them dismisses the dialog, so the
 * listener must. The cancel button's visibility is kept in a field and reapplied in onStart,
 * because the button may not exist yet when hintmNegativeBtn is called.
 */
package com.brilario.shejiao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilario.shejiao.R;

/**
 * Asks before coins are spent on a gift: "confirm, don't ask again", "confirm, ask every time"
 * and "cancel" (hidden with hintmNegativeBtn(true)).
 */
public class GiftSendDialog extends Dialog {
    /**
     * Texts are read once in onCreate, so setting them after creation does not change the buttons.
     * The listener fields are read at click time, so a listener set later does take effect.
     */
    private CharSequence positiveText, positiveText2, negativeText;
    private OnPositiveListener positiveListener;
    private OnPositiveListener2 positiveListener2;
    private OnNegativeListener negativeListener;
    /**
     * The requested cancel-button visibility, kept until negativeBtn exists to receive it.
     */
    private boolean hideNegative;
    /**
     * Null until onCreate runs, which is why hintmNegativeBtn checks it before use.
     */
    private TextView negativeBtn;

    public GiftSendDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Density converts dp to pixels. On a density-3 screen the 280 dp minimum width becomes
        // 840 px and pad becomes 48 px.
        float d = getContext().getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth((int) (280 * d));
        int pad = (int) (16 * d);
        TextView content = new TextView(getContext());
        content.setText("赠送礼物将消耗金币，是否确认赠送？");
        content.setTextColor(getContext().getResources().getColor(R.color.textBlackB1));
        content.setTextSize(15);
        content.setGravity(Gravity.CENTER);
        // Top and bottom padding are twice the side padding: 32 dp against 16 dp.
        content.setPadding(pad, pad * 2, pad, pad * 2);
        root.addView(content);
        // Each lambda reads its listener field when clicked, so every listener must be set before
        // its button can be pressed.
        root.addView(button(positiveText, Color.WHITE, R.drawable.btn_dialog_positive_theme, v -> positiveListener.onClick(this)));
        root.addView(button(positiveText2, Color.WHITE, R.drawable.btn_dialog_positive_theme, v -> positiveListener2.onClick(this)));
        negativeBtn = button(negativeText, getContext().getResources().getColor(R.color.textBlackB2), R.drawable.btn_dialog_negative_gray, v -> negativeListener.onClick(this));
        root.addView(negativeBtn);
        setContentView(root);
    }

    /**
     * Makes one button 44 dp high and as wide as the parent, with 16 dp side margins and 12 dp
     * below. The 12 dp gap is what separates the stacked buttons.
     */
    private TextView button(CharSequence text, int textColor, int background, View.OnClickListener l) {
        float d = getContext().getResources().getDisplayMetrics().density;
        TextView btn = new TextView(getContext());
        btn.setText(text);
        btn.setTextColor(textColor);
        btn.setTextSize(15);
        btn.setGravity(Gravity.CENTER);
        btn.setBackgroundResource(background);
        btn.setOnClickListener(l);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (44 * d));
        lp.setMargins((int) (16 * d), 0, (int) (16 * d), (int) (12 * d));
        btn.setLayoutParams(lp);
        return btn;
    }

    public GiftSendDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public GiftSendDialog setPositiveListener2(CharSequence text, OnPositiveListener2 listener) {
        positiveText2 = text;
        positiveListener2 = listener;
        return this;
    }

    public GiftSendDialog setNegativeListener(CharSequence text, OnNegativeListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /** true hides the cancel button (the dialog still closes with Back). */
    public void hintmNegativeBtn(boolean hint) {
        hideNegative = hint;
        // Before onCreate the button is null, so only the flag is saved; onStart applies it later.
        if (negativeBtn != null) negativeBtn.setVisibility(hint ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onStart() {
        // Applies the saved flag every time the dialog starts, which is after onCreate has created
        // negativeBtn.
        super.onStart();
        hintmNegativeBtn(hideNegative);
    }

    public interface OnPositiveListener {
        void onClick(GiftSendDialog dialog);
    }

    public interface OnPositiveListener2 {
        void onClick(GiftSendDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(GiftSendDialog dialog);
    }
}
