package com.nd.hy.android.course.utils;

/**
 * Text checks of the course component.
 */
public class StringUtil {

    /** True for null and for text of no characters. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
