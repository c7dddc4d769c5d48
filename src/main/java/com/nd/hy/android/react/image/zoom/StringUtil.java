package com.nd.hy.android.react.image.zoom;

/**
 * Blank checks of the image views' properties.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }
}
