package com.common.android.utils;

/**
 * Text helpers of the common Android utilities.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** true for null, "" and text of blanks only */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
