/*
 * Keeps the requests to hide the title and the negative button in two flags and applies them in
 * one place, apply(). apply() runs when either flag changes and again in onStart, so a request
 * made before the views exist still takes effect. Both flags start false, so everything shows
 * unless asked otherwise.
 */
package com.brilario.shejiao.view.dialog;

import android.content.Context;
import android.view.View;

import com.brilario.shejiao.R;

/** GeneralDialog with the standard button looks; the title and the negative button can be hidden. */
public class PromptDialog extends GeneralDialog {
    private boolean hideTitle;
    private boolean hideNegative;

    public PromptDialog(Context context, int theme) {
        super(context, theme);
    }

    public PromptDialog setPositiveListener(CharSequence text, final OnPositiveListener listener) {
        super.setPositiveListener(text, R.drawable.btn_dialog_positive_theme, d -> listener.onClick(this));
        return this;
    }

    public PromptDialog setNegativeListener(CharSequence text, final OnNegativeListener listener) {
        super.setNegativeListener(text, R.drawable.btn_dialog_negative_gray, d -> listener.onClick(this));
        return this;
    }

    public void hintTitleText() {
        hideTitle = true;
        apply();
    }

    /** true hides the negative button, false shows it. */
    public void hintmNegativeBtn(boolean hint) {
        hideNegative = hint;
        apply();
    }

    @Override
    protected void onStart() {
        // Reapplies both flags once the dialog's layout exists.
        super.onStart();
        apply();
    }

    /**
     * Every lookup may return null before the content is set, so each view is checked first. The
     * divider is shown or hidden together with the negative button.
     */
    private void apply() {
        View title = findViewById(R.id.tv_title);
        if (title != null) title.setVisibility(hideTitle ? View.GONE : View.VISIBLE);
        View negative = findViewById(R.id.btnNegative);
        if (negative != null) negative.setVisibility(hideNegative ? View.GONE : View.VISIBLE);
        View divider = findViewById(R.id.divider);
        if (divider != null) divider.setVisibility(hideNegative ? View.GONE : View.VISIBLE);
    }

    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(PromptDialog dialog);
    }
}
