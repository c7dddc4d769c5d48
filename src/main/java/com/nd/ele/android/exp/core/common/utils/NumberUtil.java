/*
 * Formats scores, percentages and signed point changes as display strings.
 */
package com.nd.ele.android.exp.core.common.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberUtil {

    /**
     * @param decimalNum 保留几位小数
     */
    public static String decimalFormatScore(float score, int decimalNum) {
        int intScore = (int) score;
        String result = null;
        // Whole scores print with no decimal point: 5.0f gives "5".
        if (intScore == score) {
            result = String.valueOf(intScore);
        } else {
            // Builds a pattern of up to decimalNum optional digits: decimalNum 2 gives "#.##", so
            // 3.456f shows "3.46" and 3.5f shows "3.5"; decimalNum 0 gives "#".
            String pattern = "#";
            for (int i = 0; i < decimalNum; i++) {
                if (i == 0) {
                    pattern += ".";
                }
                pattern += "#";
            }
            DecimalFormat df = new DecimalFormat(pattern);
            result = df.format(score);
        }
        return result;
    }

    public static String formatPercent(double percent) {
        // The input is a fraction, in the default locale's percent style: in an English locale,
        // 0.1234 gives "12.34%" and 0.5 gives "50%".
        final NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMaximumFractionDigits(2);// 设置保留小数位
        numberFormat.setMinimumFractionDigits(0);
        return numberFormat.format(percent);
    }

    public static String formatPoint(int num) {
        // Example: 3 gives "+3", 0 gives "0", and -3 gives "-3".
        return num > 0 ? "+" + num : num == 0 ? String.valueOf(num) : "-" + Math.abs(num);
    }
}
