/*
 * Static length checks for phone numbers, passwords and verification codes, plus helpers that turn
 * a gender code or a date into display text.
 */
package com.brilario.shejiao.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormCheckUtil {

    /**
     * 判断手机格式是否正确
     *
     * @return true  正确  false 错误
     */
    public static boolean checkPhone(String phoneNumber) {
        // Only the length is tested, so any 11-character string passes, and a null argument
        // throws.
        return phoneNumber.length() == 11;

    }

    /**
     * 判断密码是否正确
     *
     * @return false 错误  true 正确
     */
    public static boolean checkPassword(String password) {
        // Accepts lengths from 6 through 16 inclusive, so a 17-character password fails.
        return password.length() >= 6 && password.length() < 17;
    }

    /**
     * 验证码验证
     */
    public static boolean checkCode(String code) {
        // Accepts a code only if it has exactly 5 characters.
        return code.length() == 5;
    }

    /**
     * 获取性别
     */
    public static String getGender(int gender) {
        String sex;
        // Codes 1 and 2 map to the two gender labels; any other value, including 0, gives the
        // not-set label.
        switch (gender) {
            case 1:
                sex = "男";
                break;
            case 2:
                sex = "女";
                break;
            default:
                sex = "未设置";
                break;
        }
        return sex;
    }

    public static String getDate(long timeStamp) {
        // The timestamp is milliseconds since the epoch and is formatted in the device's default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date(timeStamp);
        return sdf.format(d);
    }


    /**
     * 设置生日格式
     */
    public static String getDate(int mYear, int mMonth, int mDay) {
        // 显示日期
        return new StringBuffer().append(mYear).append("-").append((mMonth) < 10 ? "0" : "").append(mMonth).append("-").append((mDay) >= 10 ? "" : "0").append(mDay).toString();
    }
}
