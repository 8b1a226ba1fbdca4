/*
 * Plain bag of public fields with defaults. The builders write into one instance and the picker
 * views read from it, so it is the only state passed between them. buildType is fixed at
 * construction; every other field can be changed at any time.
 */
package com.brilario.shejiao.view.pickerwheelview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;

import com.brilario.shejiao.view.pickerwheelview.listener.CustomListener;
import com.brilario.shejiao.view.pickerwheelview.listener.OnOptionsSelectListener;
import com.brilario.shejiao.view.pickerwheelview.listener.OnTimeSelectChangeListener;
import com.brilario.shejiao.view.pickerwheelview.listener.OnTimeSelectListener;
import com.brilario.shejiao.view.pickerwheelview.listener.OnTimeSelectRangeListener;
import com.brilario.shejiao.view.wheelviewnew.view.WheelView;

import java.util.Calendar;

/** All settings of one picker, written by the builders and read by the picker views. */
public class PickerOptions {
    /**
     * Values for buildType: the options builder passes 1 and the time builder passes 2.
     */
    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public final int buildType;
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectRangeListener onTimeSelectRangeListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public CustomListener customListener;
    /**
     * 0 means no custom layout, in which case BasePickerView builds its own cancel/confirm bar.
     */
    public int layoutRes;
    /**
     * Declared here, but no code in this document reads or writes it.
     */
    public ViewGroup decorView;

    /**
     * Six flags in the order year, month, day, hour, minute, second. The default turns on the
     * first three, matching the default "yyyy-MM-dd" format.
     */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public String format = "yyyy-MM-dd";
    public Calendar date, startDate, endDate;
    public boolean isLunarCalendar;
    public String label_year, label_month, label_day, label_hours, label_minutes, label_seconds;
    public int x_offset_year, x_offset_month, x_offset_day, x_offset_hours, x_offset_minutes, x_offset_seconds;

    /**
     * Texts of the three bar items. The title has no default, so it stays null and shows empty
     * unless set.
     */
    public String textContentConfirm = "确定", textContentCancel = "取消", textContentTitle;
    /**
     * Colour fields are ARGB ints handed directly to setTextColor and setBackgroundColor.
     */
    public int textColorConfirm = 0xFF057DFF, textColorCancel = 0xFF057DFF, textColorTitle = Color.BLACK;
    public int bgColorWheel = Color.WHITE, bgColorTitle = 0xFFF5F5F5;
    /**
     * textSizeSubmitCancel and textSizeTitle go to TextView.setTextSize, which reads them as sp.
     * textSizeContent goes to the wheel instead.
     */
    public int textSizeSubmitCancel = 17, textSizeTitle = 18, textSizeContent = 18;
    public int textColorCenter = 0xFF2A2A2A, textColorOut = 0xFFA8A8A8;
    public int textGravity = Gravity.CENTER;
    public int dividerColor = 0xFFD5D5D5;
    public WheelView.DividerType dividerType;
    public int backgroundId = -1;
    public float lineSpacingMultiplier = 1.6f;
    /**
     * cyclic and isDialog start false, while cancelable and isCenterLabel start true. cancelable
     * is read by setCancelable when the sheet is first shown.
     */
    public boolean cyclic, cancelable = true, isDialog, isCenterLabel = true;

    public PickerOptions(int buildType) {
        this.buildType = buildType;
    }
}
