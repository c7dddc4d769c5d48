package com.nd.hy.android.elearning.specialtycourse.utils;

import java.text.DecimalFormat;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /** The number in the text, or defaultValue when the text is empty or not a number. */
    public static int parseStringToInt(String str, int defaultValue) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** A score as text: at most two decimals, no trailing zeros (3.50 gives "3.5", 2.0 gives "2"). */
    public static String getdoubleString(double value) {
        return new DecimalFormat("0.##").format(value);
    }
}
