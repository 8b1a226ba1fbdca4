/*
 * Keeps one Calendar selection and a row of six wheels, year through second, that display it. Each
 * wheel lists only the values that keep the date inside start..end, given the fields above it. A
 * wheel change goes through readField into the calendar, then refresh clamps the calendar into the
 * range and rebuilds every wheel's items and selected index; setRange ends in the same refresh.
 * Wheels hidden by the type flags are still refreshed.
 */
package com.brilario.shejiao.view.pickerwheelview.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.brilario.shejiao.view.pickerwheelview.configure.PickerOptions;
import com.brilario.shejiao.view.wheelviewnew.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A row of date/time wheels (year, month, day, hour, minute, second; the type flags choose which
 * show) kept inside a start..end range.
 */
public class WheelTime {
    /**
     * FIELDS and LABELS run in parallel with wheels and mins; index 1 is the month, whose Calendar
     * value starts at 0.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private final PickerOptions options;
    private final LinearLayout view;
    private final WheelView[] wheels = new WheelView[6];
    private final Calendar current = Calendar.getInstance();
    /**
     * The lowest value shown on each wheel, so an item index converts back to a field value as
     * mins[i] + index.
     */
    private final int[] mins = new int[6];
    private Calendar start, end;

    public WheelTime(PickerOptions options, Calendar selected) {
        this.options = options;
        Context context = options.context;
        view = new LinearLayout(context);
        for (int i = 0; i < 6; i++) {
            wheels[i] = new WheelView(context);
            wheels[i].setTextStyle(options.textColorCenter, options.textSizeContent);
            final int field = i;
            wheels[i].setOnValueChangedListener((NumberPicker picker, int oldVal, int newVal) -> {
                readField(field, mins[field] + newVal);
                refresh();
            });
            // A null or short type array shows the wheel; only an explicit false hides it.
            if (options.type == null || options.type.length <= i || options.type[i]) {
                view.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        // Only the millis are copied, so the caller's Calendar never changes; the wheels stay
        // unfilled until setRange runs refresh.
        current.setTimeInMillis((selected != null ? selected : Calendar.getInstance()).getTimeInMillis());
    }

    public LinearLayout getView() {
        return view;
    }

    public void setRange(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        refresh();
    }

    public Calendar getTime() {
        return (Calendar) current.clone();
    }

    private void readField(int i, int value) {
        if (i == 0) {
            int day = current.get(Calendar.DAY_OF_MONTH);
            // Day is set to 1 before the year or month changes so the Calendar cannot roll into
            // the next month, then restored and capped at the new month's length: 31 March moved
            // to February in a non-leap year becomes 28 February.
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(Calendar.YEAR, value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else if (i == 1) {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(Calendar.MONTH, value - 1);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(FIELDS[i], value);
        }
    }

    /** Clamps the selection into the range and resets each wheel's bounds from it. */
    private void refresh() {
        if (start != null && current.before(start)) current.setTimeInMillis(start.getTimeInMillis());
        if (end != null && current.after(end)) current.setTimeInMillis(end.getTimeInMillis());
        // A limit bounds a field only while every higher field equals that limit's value. Example:
        // with start 2020-05-10, a selection in June 2020 gives a month minimum of 5, but since 6
        // differs from 5, its days run from 1. Without limits, the year wheel spans 1900..2100.
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int offset = i == 1 ? 1 : 0;
            int min = current.getActualMinimum(field) + offset, max = current.getActualMaximum(field) + offset;
            if (i == 0) {
                min = start != null ? start.get(Calendar.YEAR) : 1900;
                max = end != null ? end.get(Calendar.YEAR) : 2100;
            } else {
                if (atStart && start != null) min = start.get(field) + offset;
                if (atEnd && end != null) max = end.get(field) + offset;
            }
            int value = current.get(field) + offset;
            atStart = atStart && start != null && value == start.get(field) + offset;
            atEnd = atEnd && end != null && value == end.get(field) + offset;
            List<String> texts = new ArrayList<>();
            for (int v = min; v <= max; v++) texts.add(v + (options.isCenterLabel ? LABELS[i] : ""));
            mins[i] = min;
            wheels[i].setItems(texts, value - min);
        }
    }
}
