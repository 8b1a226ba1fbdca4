/*
 * Builds the CP-success notice on top of GeneralDialog. The constructor sets the title, and
 * setPositiveListener wires the one button. setData later puts the partner's nickname into the
 * content view and calls hintmNegativeBtn.
 */
package com.brilario.shejiao.view.dialog;

import android.content.Context;
import android.widget.TextView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.chat.bean.MatchCPSuccessBean;

/** "CP formed" notice naming the new partner, with one button (to the chat). */
public class CpSuccessDialog extends GeneralDialog {

    /**
     * Both avatar arguments are accepted, but only the context and theme reach the base dialog.
     */
    public CpSuccessDialog(Context context, int theme, String myAvatar, String otherAvatar) {
        super(context, theme);
        setTitleText("组CP成功");
    }

    public CpSuccessDialog setPositiveListener(CharSequence text, final OnPositiveListener listener) {
        super.setPositiveListener(text, R.drawable.btn_dialog_positive_theme, d -> listener.onClick(this));
        return this;
    }

    /** Call after show(). */
    public void setData(MatchCPSuccessBean bean) {
        ((TextView) findViewById(R.id.tvContent)).setText("你与 " + bean.getOther().getNickname() + " 组成了CP，快去打个招呼吧");
        // Runs after the text is set. For setData to get here, tvContent must already exist and
        // bean.getOther() must be non-null.
        hintmNegativeBtn();
    }

    public interface OnPositiveListener {
        void onClick(CpSuccessDialog dialog);
    }
}
