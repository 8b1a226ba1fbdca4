package com.brilario.shejiao.view.pickerwheelview.view;

import com.brilario.shejiao.view.pickerwheelview.configure.PickerOptions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date/time picker. The selectable range runs from the start limit (setStartTimeUpperLimit, else
 * the options' start date or 1900) to today; isBefore(true) lifts the end to the options' end date
 * or 2100. Confirm hands the chosen time, formatted with the options' format, to the listener.
 */
public class TimePickerView extends BasePickerView {
    private final WheelTime wheelTime;
    private boolean before;
    private Calendar start;

    public TimePickerView(PickerOptions options) {
        super(options);
        wheelTime = new WheelTime(options, options.date);
        initViews(wheelTime.getView());
        start = options.startDate;
        applyRange();
    }

    public void isBefore(boolean before) {
        this.before = before;
        applyRange();
    }

    public void setStartTimeUpperLimit(Calendar startDate) {
        this.start = startDate;
        applyRange();
    }

    private void applyRange() {
        Calendar end = before ? mPickerOptions.endDate : Calendar.getInstance();
        wheelTime.setRange(start, end);
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            String format = mPickerOptions.format == null ? "yyyy-MM-dd" : mPickerOptions.format;
            mPickerOptions.timeSelectListener.onTimeSelect(
                    new SimpleDateFormat(format, Locale.getDefault()).format(wheelTime.getTime().getTime()), clickView);
        }
    }
}
