/*
 * Builds a time dialog in code: two NumberPickers seeded from the constructor's hour and minute,
 * and an OK button. OK copies the wheel values into the fields, notifies the listener, then
 * dismisses the dialog. The callback carries no data, so the listener reads the choice through
 * getSettingHour and getSettingMinute. Before OK is pressed, these return the constructor's
 * values.
 */
package com.brilario.shejiao.chilun;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Time dialog with an hour wheel and a minute wheel; the OK button stores the choice and tells the
 * listener.
 */
public class CustomerDateDialog extends Dialog {
    /**
     * Holds the constructor value until OK is pressed, then the value picked on the wheel.
     */
    private int settingHour;
    private int settingMinute;
    private DateDialogListener listener;

    public interface DateDialogListener {
        void getDate();
    }

    public CustomerDateDialog(Context context, int hour, int minute) {
        super(context);
        this.settingHour = hour;
        this.settingMinute = minute;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout wheels = new LinearLayout(getContext());
        // The modulo keeps a start value of 24 or above inside the wheel's 0–23 range; 25 becomes
        // 1.
        final NumberPicker hourPicker = picker(23, settingHour % 24);
        final NumberPicker minutePicker = picker(59, settingMinute % 60);
        wheels.addView(hourPicker);
        wheels.addView(minutePicker);
        root.addView(wheels);
        Button ok = new Button(getContext());
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are set before the listener runs, so the getters already return the
                // new choice inside getDate.
                settingHour = hourPicker.getValue();
                settingMinute = minutePicker.getValue();
                // A listener is optional; with none set, OK still stores the choice and closes the
                // dialog.
                if (listener != null) {
                    listener.getDate();
                }
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    private NumberPicker picker(int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                // Pads single digits to two places, so 7 shows as "07" and 12 stays "12".
                return v < 10 ? "0" + v : String.valueOf(v);
            }
        });
        return picker;
    }

    public void setOnDateDialogListener(DateDialogListener listener) {
        this.listener = listener;
    }

    public int getSettingHour() {
        return settingHour;
    }

    public int getSettingMinute() {
        return settingMinute;
    }
}
