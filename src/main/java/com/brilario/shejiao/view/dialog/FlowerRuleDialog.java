/*
 * Fills a GeneralDialog with the heat-point rules when it is constructed. After each base show it
 * calls hintmNegativeBtn, leaving a single confirm button wired by setPositiveListener.
 */
package com.brilario.shejiao.view.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.brilario.shejiao.R;

/** The heat-point rules with one confirm button; an empty text shows the standard rules. */
public class FlowerRuleDialog extends GeneralDialog {

    public FlowerRuleDialog(Context context, String rule) {
        super(context, R.style.PromptDialog);
        setTitleText("热力值规则");
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the built-in three-line
        // text.
        setContentText(TextUtils.isEmpty(rule)
                ? "1. 每天签到可获得免费热力值；\n2. 热力值也可用金币购买；\n3. 为喜欢的人打榜送出热力值，热力值越高排名越靠前。"
                : rule);
        // isContentLeft(true) is set because the rules are multi-line text rather than a single
        // centred sentence.
        isContentLeft(true);
    }

    public FlowerRuleDialog setPositiveListener(CharSequence text, final OnPositiveListener listener) {
        super.setPositiveListener(text, R.drawable.btn_dialog_positive_theme, d -> listener.onClick(this));
        return this;
    }

    @Override
    public void show() {
        // super.show() comes first so that hintmNegativeBtn acts on a dialog that is already
        // showing.
        super.show();
        hintmNegativeBtn();
    }

    public interface OnPositiveListener {
        void onClick(FlowerRuleDialog dialog);
    }
}
