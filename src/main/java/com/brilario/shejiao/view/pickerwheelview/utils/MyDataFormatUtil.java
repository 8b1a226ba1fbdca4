package com.brilario.shejiao.view.pickerwheelview.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Date text helpers. */
public class MyDataFormatUtil {
    /** Parses date with the pattern and returns its epoch time in milliseconds (0 if unreadable). */
    public static long dateToStampInt(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
