/*
 * Converts between Calendar, Date and formatted strings, building a new SimpleDateFormat on each
 * call. Where a method takes no input, it uses the current time. The two parsing methods catch
 * ParseException and return null on failure, so callers must check their results.
 */
package com.brilario.shejiao.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarStringtUtil {

    /**
     * Calendar日期转String ,例如结果为    2018-04-15
     * 示例化 转换类 CalendarStringtUtil  调用转换方法    cal是所需要转换的Calendar对象 
     * 
     * 第二个参数为转换后的String格式
     */
    public String calendarToString(Calendar cal,String format) {
        // A null Calendar falls back to the current moment instead of throwing.
        Calendar calendat = cal != null ? cal : Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String dateStr = sdf.format(calendat.getTime());
        return dateStr;
    }


    /**
     * String日期转换为Calendar日期   str :2018-04-15
     * 示例化 转换类 CalendarStringtUtil  调用转换方法  str是所需要转换的String对象，
     *
     * format是所需要转换Calendar对象格式
     */
    public Calendar stringToCalendar(String str, String format) {
        DebugLog.e("123==="+str);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = sdf.parse(str);
            DebugLog.e("123==="+date);
        } catch (ParseException e) {
            try {
            // The second attempt appends " 00:00", so a date-only string can still parse against a
            // pattern that also has hours and minutes, and it is read as midnight. If this attempt
            // also fails, date stays null.
            date = sdf.parse(str+" 00:00");
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

            e.printStackTrace();
        }
        // Null means both parse attempts failed.
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }


    /**
     * 获取当前Date日期
     * 示例化 转换类 CalendarStringtUtil
     * 调用转换方法，
     */
    public String dateToString() {

        // Formats the current moment to the minute; for example, 9:05 in the morning appears as
        // 09:05 after the date part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateStr = sdf.format(new Date());
        return dateStr;
    }


    /**
     * String转换为Date
     * 示例化 转换类 CalendarStringtUtil
     * 调用转换方法，
     */
    public Date stringToDate(String str, String format) {

        // Unlike stringToCalendar, there is no midnight retry, so a string that does not match
        // returns null.
        SimpleDateFormat sdf = new SimpleDateFormat(format); 
        Date birthday = null;
        try {
            birthday = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return birthday;
    }



    /**
     * 获取当前Calendar日期
     * 示例化 转换类 CalendarStringtUtil
     * 调用转换方法，
     */
    public Calendar dateToCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return calendar;
    }



    /**
     * Calendar日期转换为Date
     * 示例化 转换类 CalendarStringtUtil
     * 调用转换方法，
     */
    public Date calendarToDate(Calendar cal) {

        // A null Calendar throws NullPointerException here, unlike calendarToString, which falls
        // back to the current time.
        Date date=cal.getTime();
        return date;
    }

}
