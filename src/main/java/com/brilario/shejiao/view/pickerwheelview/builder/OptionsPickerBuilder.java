/*
 * The constructor creates one options-type PickerOptions holding the context and the select
 * listener. Each setter changes one or two fields of that object and returns the builder, and
 * build hands the same object to a new OptionsPickerView.
 */
package com.brilario.shejiao.view.pickerwheelview.builder;

import android.content.Context;

import com.brilario.shejiao.view.pickerwheelview.configure.PickerOptions;
import com.brilario.shejiao.view.pickerwheelview.listener.CustomListener;
import com.brilario.shejiao.view.pickerwheelview.listener.OnOptionsSelectListener;
import com.brilario.shejiao.view.pickerwheelview.view.OptionsPickerView;

/** Fluent builder for OptionsPickerView; every setter writes into one PickerOptions. */
public class OptionsPickerBuilder {
    private PickerOptions mPickerOptions;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        // The type is fixed here. Every other field keeps the default PickerOptions declares
        // unless a setter changes it.
        mPickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
        mPickerOptions.context = context;
        mPickerOptions.optionsSelectListener = listener;
    }

    /**
     * A non-zero res makes BasePickerView inflate this layout instead of its own bar. The listener
     * then gets the inflated view to wire up.
     */
    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        mPickerOptions.layoutRes = res;
        mPickerOptions.customListener = listener;
        return this;
    }

    public OptionsPickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        mPickerOptions.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    /**
     * Passed on to the wheel through setTextStyle, together with textColorCenter.
     */
    public OptionsPickerBuilder setContentTextSize(int textSizeContent) {
        mPickerOptions.textSizeContent = textSizeContent;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        mPickerOptions.textColorCenter = textColorCenter;
        return this;
    }

    /**
     * The options are not copied, so calling build twice gives two views that share one
     * PickerOptions.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(mPickerOptions);
    }
}
