package com.nd.hy.android.elearning.mystudy.util;

public class StringUtils {

    /** @return whether the text is null or has no characters */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
