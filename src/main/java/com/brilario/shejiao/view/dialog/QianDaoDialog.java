/*
 * Sets the title and a content line made of "+", the given count and the unit when constructed.
 * After each base show it calls hintmNegativeBtn, giving a one-button notice wired by
 * setPositiveListener.
 */
package com.brilario.shejiao.view.dialog;

import android.content.Context;

import com.brilario.shejiao.R;

/** "Signed in" notice: the heat points just earned and one confirm button. */
public class QianDaoDialog extends GeneralDialog {

    public QianDaoDialog(Context context, String flowerNum) {
        super(context, R.style.PromptDialog);
        setTitleText("签到成功");
        // flowerNum is used exactly as given: "5" shows as "+5 热力值", and null shows as "+null
        // 热力值".
        setContentText("+" + flowerNum + " 热力值");
    }

    public QianDaoDialog setPositiveListener(CharSequence text, final OnPositiveListener listener) {
        super.setPositiveListener(text, R.drawable.btn_dialog_positive_theme, d -> listener.onClick(this));
        return this;
    }

    @Override
    public void show() {
        // The base show runs first so that hintmNegativeBtn acts on a dialog that is already
        // showing.
        super.show();
        hintmNegativeBtn();
    }

    public interface OnPositiveListener {
        void onClick(QianDaoDialog dialog);
    }
}
