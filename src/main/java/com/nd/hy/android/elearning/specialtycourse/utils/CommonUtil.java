package com.nd.hy.android.elearning.specialtycourse.utils;

import java.text.DecimalFormat;

/**
 * 通用工具
 */
public class CommonUtil {

    /**
     * 格式化浮点数: at most two decimals, no trailing zeros (3.10 gives "3.1", 5.0 gives "5").
     */
    public static String formatDecimal(double value) {
        return new DecimalFormat("0.##").format(value);
    }
}
