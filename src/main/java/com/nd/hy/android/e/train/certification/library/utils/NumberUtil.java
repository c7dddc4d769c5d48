package com.nd.hy.android.e.train.certification.library.utils;

import java.text.DecimalFormat;

public class NumberUtil {

    /**
     * @param decimalNum 保留几位小数
     */
    public static String decimalFormatScore(float score, int decimalNum) {
        int intScore = (int) score;
        String result = null;
        if (intScore == score) {
            result = String.valueOf(intScore);
        } else {
            // With decimalNum 0 the pattern stays "#", so the fraction is rounded away.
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
}
