/*
 * Builds a time-range picker from two WheelTime rows that start from the same date and the same
 * start..end limits. The rows are stacked vertically, each with a text label above it, and the
 * stack becomes the base picker's content. On confirm, returnData passes both chosen times as Date
 * values to the options' range listener, if one is set.
 */
package com.brilario.shejiao.view.pickerwheelview.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilario.shejiao.view.pickerwheelview.configure.PickerOptions;

/** Picks a time range: a row of wheels for the start and one for the end. */
public class RangeTimePickerView extends BasePickerView {
    private final WheelTime startTime, endTime;

    public RangeTimePickerView(PickerOptions options) {
        super(options);
        startTime = new WheelTime(options, options.date);
        endTime = new WheelTime(options, options.date);
        startTime.setRange(options.startDate, options.endDate);
        endTime.setRange(options.startDate, options.endDate);
        LinearLayout rows = new LinearLayout(options.context);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.addView(label("开始"));
        rows.addView(startTime.getView());
        rows.addView(label("结束"));
        rows.addView(endTime.getView());
        initViews(rows);
    }

    private TextView label(String text) {
        TextView tv = new TextView(mPickerOptions.context);
        tv.setText(text);
        tv.setTextColor(mPickerOptions.textColorOut);
        // Padding is in raw pixels: 24 on the sides, 12 on top and none below, so each label sits
        // right against its wheel row.
        tv.setPadding(24, 12, 24, 0);
        return tv;
    }

    @Override
    public void returnData() {
        if (mPickerOptions.onTimeSelectRangeListener != null) {
            mPickerOptions.onTimeSelectRangeListener.onTimeSelect(startTime.getTime().getTime(), endTime.getTime().getTime(), clickView);
        }
    }
}
