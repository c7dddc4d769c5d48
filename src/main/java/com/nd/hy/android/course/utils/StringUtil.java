package com.nd.hy.android.course.utils;

/**
 * Text checks of the course component; its strings are the lesson's (getAppContextString).
 */
public class StringUtil extends com.nd.hy.android.lesson.utils.StringUtil {

    /** True for null and for text of no characters. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
