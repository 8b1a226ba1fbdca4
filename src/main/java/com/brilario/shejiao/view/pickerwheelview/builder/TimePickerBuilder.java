package com.brilario.shejiao.view.pickerwheelview.builder;

import android.content.Context;

import com.brilario.shejiao.view.pickerwheelview.configure.PickerOptions;
import com.brilario.shejiao.view.pickerwheelview.listener.OnTimeSelectListener;
import com.brilario.shejiao.view.pickerwheelview.view.TimePickerView;

/** Fluent builder for TimePickerView; every setter writes into one PickerOptions. */
public class TimePickerBuilder {
    private PickerOptions mPickerOptions;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mPickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        mPickerOptions.context = context;
        mPickerOptions.timeSelectListener = listener;
    }

    /** Which of year, month, day, hour, minute, second get a wheel. */
    public TimePickerBuilder setType(boolean[] type) {
        mPickerOptions.type = type;
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        mPickerOptions.isDialog = isDialog;
        return this;
    }

    /** Pattern of the text handed to onTimeSelect, e.g. "yyyy-MM-dd". */
    public TimePickerBuilder setFormat(String format) {
        mPickerOptions.format = format;
        return this;
    }

    /** Installs a change listener that ignores every change. */
    public TimePickerBuilder setSelectChangeListener() {
        mPickerOptions.timeSelectChangeListener = date -> {
        };
        return this;
    }

    public TimePickerBuilder setTextXOffset(int year, int month, int day, int hours, int minutes, int seconds) {
        mPickerOptions.x_offset_year = year;
        mPickerOptions.x_offset_month = month;
        mPickerOptions.x_offset_day = day;
        mPickerOptions.x_offset_hours = hours;
        mPickerOptions.x_offset_minutes = minutes;
        mPickerOptions.x_offset_seconds = seconds;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(mPickerOptions);
    }
}
