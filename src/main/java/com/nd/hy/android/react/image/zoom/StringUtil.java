package com.nd.hy.android.react.image.zoom;

/**
 * Blank tests of text: null, empty or only white space is blank.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }
}
