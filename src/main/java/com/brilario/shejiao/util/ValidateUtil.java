package com.brilario.shejiao.util;

import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class ValidateUtil {

    /**
     * A mainland mobile number: 11 digits starting with 1 and a second digit 3-9.
     */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * An ID card number of 15 digits, or 17 digits and a digit or X whose check digit matches.
     */
    public static boolean maybeIsIdentityCard(EditText editText) {
        String id = editText.getText().toString().trim().toUpperCase();
        if (Pattern.matches("^\\d{15}$", id)) {
            return true;
        }
        if (!Pattern.matches("^\\d{17}[\\dX]$", id)) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checks = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return checks[sum % 11] == id.charAt(17);
    }
}
