package com.brilario.shejiao.view.wheelviewnew.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/** One scrolling wheel of texts (built on the framework's NumberPicker). */
public class WheelView extends NumberPicker {

    public enum DividerType {
        FILL, WRAP, CIRCLE
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    /** Shows the given texts and selects the item at index selected. */
    public void setItems(List<String> items, int selected) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        setDisplayedValues(items.isEmpty() ? new String[]{""} : items.toArray(new String[0]));
        setValue(Math.max(0, Math.min(selected, getMaxValue())));
        setWrapSelectorWheel(false);
    }

    /** Centre text colour and size (sp); only applied where the framework supports it. */
    public void setTextStyle(int color, float sizeSp) {
        if (Build.VERSION.SDK_INT >= 29) {
            if (color != 0) setTextColor(color);
            if (sizeSp > 0) setTextSize(sizeSp * getResources().getDisplayMetrics().scaledDensity);
            setSelectionDividerHeight(1);
        }
    }

}
