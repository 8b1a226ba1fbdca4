package com.brilario.shejiao.view.dialog;

import android.content.Context;
import android.widget.TextView;

import com.brilario.shejiao.R;

/** State of an identification request: 0 in review, 2 rejected (with the reason). */
public class IdentityDialog extends GeneralDialog {

    public IdentityDialog(Context context) {
        super(context, R.style.PromptDialog);
    }

    public IdentityDialog setPositiveListener(CharSequence text, final OnPositiveListener listener) {
        super.setPositiveListener(text, R.drawable.btn_dialog_positive_theme, d -> listener.onClick(this));
        return this;
    }

    /** Call after show(): fills title and text from the request state and message. */
    public void setData(int code, Object obj) {
        String title = code == 0 ? "认证审核中" : code == 2 ? "认证未通过" : "认证已通过";
        String text = code == 0 ? "您的认证资料已提交，请耐心等待审核" : obj == null ? "" : String.valueOf(obj);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tvContent)).setText(text);
        hintmNegativeBtn();
    }

    public interface OnPositiveListener {
        void onClick(IdentityDialog dialog);
    }
}
