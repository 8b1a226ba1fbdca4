/*
 * Wraps GeneralDialog's button listeners so callers receive this subclass in onClick rather than
 * the base type. Each setter returns this for chaining.
 */
package com.brilario.shejiao.view.dialog;

import android.content.Context;

/** GeneralDialog without a title whose listeners receive a ChatApplyDialog. */
public class ChatApplyDialog extends GeneralDialog {

    public ChatApplyDialog(Context context, int theme) {
        super(context, theme);
    }

    public ChatApplyDialog setPositiveListener(CharSequence text, int background, final OnPositiveListener listener) {
        // The base dialog argument d is dropped and this is passed instead, so the listener can
        // use ChatApplyDialog methods. The same happens for the negative button.
        super.setPositiveListener(text, background, d -> listener.onClick(this));
        return this;
    }

    public ChatApplyDialog setNegativeListener(CharSequence text, int background, final OnNegativeListener listener) {
        super.setNegativeListener(text, background, d -> listener.onClick(this));
        return this;
    }

    public interface OnPositiveListener {
        void onClick(ChatApplyDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(ChatApplyDialog dialog);
    }
}
