package com.nd.hy.android.elearning.paycomponent.utils;

import java.math.BigDecimal;

/**
 * Sums of prices without the rounding slips of float arithmetic.
 */
public class NumberUtils {

    public static float add(float a, float b) {
        return new BigDecimal(Float.toString(a)).add(new BigDecimal(Float.toString(b))).floatValue();
    }

    public static BigDecimal subtract(Float a, Float b) {
        return new BigDecimal(a.toString()).subtract(new BigDecimal(b.toString()));
    }
}
