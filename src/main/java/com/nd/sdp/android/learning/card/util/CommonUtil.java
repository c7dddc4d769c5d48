/*
 * Turns a numeric string into text with at most two decimal places, and gives "0" for empty or
 * unparsable input.
 */
package com.nd.sdp.android.learning.card.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class CommonUtil {

    /**
     * 对数据进行格式化处理
     */
    public static String formatDecimal(String data) {
        String decimal = "0";
        if (!TextUtils.isEmpty(data)) {
            try {
                double number = Double.parseDouble(data);
                // Trailing zeros are dropped, so "3.456" becomes "3.46" and "5.0" becomes "5".
                DecimalFormat df = new DecimalFormat("0.##");
                decimal = df.format(number);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return decimal;
    }

}
