package com.nd.hy.ele.android.search.util;

import java.text.DecimalFormat;

/**
 * 时长格式化
 */
public class HourUtil {

    /**
     * Whole numbers print without decimals; others round to at most two places (12.345 gives
     * "12.35", 3.0 gives "3").
     */
    public static String doubleFormat(double d) {
        if (d == (int) d) {
            return (int) d + "";
        }
        return new DecimalFormat("0.##").format(d);
    }
}
