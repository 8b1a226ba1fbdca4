/*
 * Collects settings for a range time picker into one PickerOptions object and hands that object to
 * RangeTimePickerView in build. The constructor creates the options with the argument 2 and
 * records the context and the OnTimeSelectRangeListener. Every other method except setNeverBefore
 * writes one or more fields of that same object and returns the builder, so calls can be chained.
 * No setter checks its value, and calling one twice, or calling two that write the same field,
 * keeps the last value.
 */
package com.brilario.shejiao.view.pickerwheelview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.brilario.shejiao.view.pickerwheelview.configure.PickerOptions;
import com.brilario.shejiao.view.pickerwheelview.listener.CustomListener;
import com.brilario.shejiao.view.pickerwheelview.listener.OnTimeSelectChangeListener;
import com.brilario.shejiao.view.pickerwheelview.listener.OnTimeSelectRangeListener;
import com.brilario.shejiao.view.pickerwheelview.view.RangeTimePickerView;
import com.brilario.shejiao.view.wheelviewnew.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * Holds no state besides mPickerOptions, so one builder configures exactly one options object
 * however often build is called.
 */
public class RangeTimePickerBuilder {
    private PickerOptions mPickerOptions;

    public RangeTimePickerBuilder(Context context, OnTimeSelectRangeListener onTimeSelectRangeListener) {
        // The options object is created here and never replaced; every later setter changes this
        // same instance.
        mPickerOptions = new PickerOptions(2);
        mPickerOptions.context = context;
        // The range listener can only be supplied here; no setter in this builder changes it.
        mPickerOptions.onTimeSelectRangeListener = onTimeSelectRangeListener;
    }

    /**
     * @param textGravity 显示文字的gravity
     * @return
     */
    public RangeTimePickerBuilder setGravity(int textGravity) {
        // Stored as given; the value is not checked against Gravity constants here.
        this.mPickerOptions.textGravity = textGravity;
        return this;
    }

    /**
     * @param type 选中时间的范围 例如类型：年月日 时分，年月，仅月，等的选择器
     * @return
     */
    public RangeTimePickerBuilder setType(boolean[] type) {
        // The array reference is stored, not copied, so changes the caller makes to it after this
        // call are seen through the options.
        this.mPickerOptions.type = type;
        return this;
    }

    /**
     * @param format 选中时间的表达形式 例如：yyyy-MM-dd HH:mm:ss
     *               “yyyy.MM.dd hh：mm：ss"
     *               "yyyy年MM月dd日  HH时mm分ss秒”
     * @return
     */
    public RangeTimePickerBuilder setFormat(String format) {
        // The pattern string is stored unparsed, so a malformed pattern is not caught at this
        // point.
        this.mPickerOptions.format = format;
        return this;
    }

    /**
     * Installs a listener whose callback does nothing, replacing any listener from
     * setTimeSelectChangeListener; whichever of the two is called last decides the listener.
     */
    public RangeTimePickerBuilder setSelectChangeListener() {
        this.mPickerOptions.timeSelectChangeListener = new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        };
        return this;
    }


    /**
     * @param textContentConfirm 确认按钮字样的具体内容
     * @return
     */
    public RangeTimePickerBuilder setSubmitText(String textContentConfirm) {
        // Like the other text setters, a null argument is stored as null and overwrites any
        // earlier text.
        this.mPickerOptions.textContentConfirm = textContentConfirm;
        return this;
    }


    /**
     * @param isDialog 是否为dialog显示
     * @return
     */
    public RangeTimePickerBuilder isDialog(boolean isDialog) {
        // Only records the flag in the options; nothing is shown until build and the picker view
        // act on it.
        this.mPickerOptions.isDialog = isDialog;
        return this;
    }

    /**
     * @param textContentCancel 取消按钮字样的具体内容
     * @return
     */
    public RangeTimePickerBuilder setCancelText(String textContentCancel) {
        this.mPickerOptions.textContentCancel = textContentCancel;
        return this;
    }

    /**
     * @param textContentTitle 中央标题的具体内容
     * @return
     */
    public RangeTimePickerBuilder setTitleText(String textContentTitle) {
        this.mPickerOptions.textContentTitle = textContentTitle;
        return this;
    }

    /**
     * @param textColorConfirm 确定按钮文字颜色
     * @return
     */
    public RangeTimePickerBuilder setSubmitColor(int textColorConfirm) {
        // Colors are stored as the given int, with no resource lookup in this builder.
        this.mPickerOptions.textColorConfirm = textColorConfirm;
        return this;
    }

    /**
     * @param textColorCancel 取消按钮文字颜色
     * @return
     */
    public RangeTimePickerBuilder setCancelColor(int textColorCancel) {
        this.mPickerOptions.textColorCancel = textColorCancel;
        return this;
    }

    public RangeTimePickerBuilder setDecorView(ViewGroup decorView) {
        // The group reference is stored as is in the decorView field.
        this.mPickerOptions.decorView = decorView;
        return this;
    }

    /**
     * @param bgColorWheel 滚轮背景颜色
     * @return
     */
    public RangeTimePickerBuilder setBgColor(int bgColorWheel) {
        this.mPickerOptions.bgColorWheel = bgColorWheel;
        return this;
    }


    /**
     * @param bgColorTitle 标题背景颜色
     * @return
     */
    public RangeTimePickerBuilder setTitleBgColor(int bgColorTitle) {
        this.mPickerOptions.bgColorTitle = bgColorTitle;
        return this;
    }

    /**
     * @param textColorTitle 标题文字颜色
     * @return
     */
    public RangeTimePickerBuilder setTitleColor(int textColorTitle) {
        this.mPickerOptions.textColorTitle = textColorTitle;
        return this;
    }

    /**
     * @param textSizeSubmitCancel 确定取消按钮大小
     * @return
     */
    public RangeTimePickerBuilder setSubCalSize(int textSizeSubmitCancel) {
        // Sizes are plain ints stored without scaling or range checks.
        this.mPickerOptions.textSizeSubmitCancel = textSizeSubmitCancel;
        return this;
    }

    /**
     * @param textSizeTitle 标题文字大小
     * @return
     */
    public RangeTimePickerBuilder setTitleSize(int textSizeTitle) {
        this.mPickerOptions.textSizeTitle = textSizeTitle;
        return this;
    }


    /**
     * @param textSizeContent 内容文字大小
     * @return
     */
    public RangeTimePickerBuilder setContentTextSize(int textSizeContent) {
        this.mPickerOptions.textSizeContent = textSizeContent;
        return this;
    }

    /**
     * @param date 当前选中时间
     * @return
     */
    public RangeTimePickerBuilder setDate(Calendar date) {
        // The Calendar is stored by reference, so changing it afterwards also changes the options'
        // date.
        this.mPickerOptions.date = date;
        return this;
    }

    /**
     * @param layoutRes             自定义布局
     * @param customListenerDataBeanCustomListener 自定义布局的监听器
     * @return
     */
    public RangeTimePickerBuilder setLayoutRes(int layoutRes, CustomListener customListenerDataBeanCustomListener) {
        // The layout and its listener are always set together, so changing the layout also
        // replaces the listener, with null if null is passed.
        this.mPickerOptions.layoutRes = layoutRes;
        this.mPickerOptions.customListener = customListenerDataBeanCustomListener;
        return this;
    }


    /**
     * @param startDate 可选时间的开始
     * @param endDate   可选时间的终点
     * @return
     */
    public RangeTimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        // Writes both bounds by reference; a later setStartDate replaces only the start and keeps
        // this end.
        this.mPickerOptions.startDate = startDate;
        this.mPickerOptions.endDate = endDate;
        return this;
    }

    /**
     * @param startDate 可选时间的开始
     * @return
     */
    public RangeTimePickerBuilder setStartDate(Calendar startDate) {
        // Shares the startDate field with setRangDate and leaves endDate untouched.
        this.mPickerOptions.startDate = startDate;
        return this;
    }

    /**
     * @param lineSpacingMultiplier 两行间的间距
     * @return
     */
    public RangeTimePickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        // The multiplier is stored as given, without any bounds check.
        this.mPickerOptions.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    /**
     * @param dividerColor 分割线的颜色
     * @return
     */
    public RangeTimePickerBuilder setDividerColor(int dividerColor) {
        this.mPickerOptions.dividerColor = dividerColor;
        return this;
    }

    /**
     * @param dividerType 分隔线类型
     * @return
     */
    public RangeTimePickerBuilder setDividerType(WheelView.DividerType dividerType) {
        this.mPickerOptions.dividerType = dividerType;
        return this;
    }

    /***
     * 设置选中项的背景
     * @param backgroundId      资源id
     */
    public RangeTimePickerBuilder setBackgroundId(int backgroundId) {
        // Stores the id itself; no drawable is loaded here.
        this.mPickerOptions.backgroundId = backgroundId;
        return this;
    }

    /**
     * @param textColorCenter 分割线之间的文字颜色
     * @return
     */
    public RangeTimePickerBuilder setTextColorCenter(int textColorCenter) {
        this.mPickerOptions.textColorCenter = textColorCenter;
        return this;
    }

    /**
     * @param textColorOut 分割线以外的文字颜色
     * @return
     */
    public RangeTimePickerBuilder setTextColorOut(int textColorOut) {
        this.mPickerOptions.textColorOut = textColorOut;
        return this;
    }

    /**
     * @param cyclic 是否循环滚动
     * @return
     */
    public RangeTimePickerBuilder isCyclic(boolean cyclic) {
        // Only sets the flag; scrolling behaviour is left to the picker view built from these
        // options.
        this.mPickerOptions.cyclic = cyclic;
        return this;
    }


    /**
     * @param cancelable 点击外部dismiss或者后退dismiss
     * @return
     */
    public RangeTimePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.mPickerOptions.cancelable = cancelable;
        return this;
    }

    /**
     * 设置是否显示农历
     *
     * @param lunarCalendar
     * @return
     */
    public RangeTimePickerBuilder setLunarCalendar(boolean lunarCalendar) {
        this.mPickerOptions.isLunarCalendar = lunarCalendar;
        return this;
    }

    /**
     * @param label_year    可自定义显示年的单位
     * @param label_month   可自定义显示月的单位
     * @param label_day     可自定义显示日的单位
     * @param label_hours   可自定义显示时的单位
     * @param label_mins    可自定义显示分的单位
     * @param label_seconds 可自定义显示秒的单位
     * @return
     */
    public RangeTimePickerBuilder setLabel(String label_year, String label_month, String label_day, String label_hours, String label_mins, String label_seconds) {
        // All six labels are replaced on each call, so passing null for a unit clears any label
        // set earlier.
        this.mPickerOptions.label_year = label_year;
        this.mPickerOptions.label_month = label_month;
        this.mPickerOptions.label_day = label_day;
        this.mPickerOptions.label_hours = label_hours;
        // The label_mins argument is stored in the label_minutes field.
        this.mPickerOptions.label_minutes = label_mins;
        this.mPickerOptions.label_seconds = label_seconds;
        return this;
    }

    /**
     * Empty body that returns void, so it does not change the options and cannot appear inside a
     * call chain.
     */
    public void setNeverBefore() {
    }

    /**
     * @param x_offset_year    年的x轴偏移
     * @param x_offset_month   月的x轴偏移
     * @param x_offset_day     日的x轴偏移
     * @param x_offset_hours   时的x轴偏移
     * @param x_offset_minutes 分的x轴偏移
     * @param x_offset_seconds 秒的x轴偏移
     * @return
     */
    public RangeTimePickerBuilder setTextXOffset(int x_offset_year, int x_offset_month, int x_offset_day, int x_offset_hours, int x_offset_minutes, int x_offset_seconds) {
        // Like setLabel, all six offsets are overwritten together, so pass the current values for
        // any unit that should not move.
        this.mPickerOptions.x_offset_year = x_offset_year;
        this.mPickerOptions.x_offset_month = x_offset_month;
        this.mPickerOptions.x_offset_day = x_offset_day;
        this.mPickerOptions.x_offset_hours = x_offset_hours;
        this.mPickerOptions.x_offset_minutes = x_offset_minutes;
        this.mPickerOptions.x_offset_seconds = x_offset_seconds;
        return this;
    }


    /**
     * @param isCenterLabel 默认同一级单位偏移量相同，设置这个属性之后，大家label自己相对屏幕中心偏移
     *                      例如："日"在 16，"14"在14，非同一起跑线，无法对齐
     */
    public RangeTimePickerBuilder isCenterLabel(boolean isCenterLabel) {
        this.mPickerOptions.isCenterLabel = isCenterLabel;
        return this;
    }


    /**
     * @param timeSelectChangeListener 时间选中监听
     * @return
     */
    public RangeTimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener timeSelectChangeListener) {
        // Overwrites the listener installed by setSelectChangeListener, and
        // setSelectChangeListener overwrites this one in turn.
        this.mPickerOptions.timeSelectChangeListener = timeSelectChangeListener;
        return this;
    }

    /**
     * Each call creates a new RangeTimePickerView, but every one of them receives the same
     * mPickerOptions instance.
     */
    public RangeTimePickerView build() {
        return new RangeTimePickerView(mPickerOptions);
    }
}
