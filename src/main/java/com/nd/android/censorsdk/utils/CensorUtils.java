package com.nd.android.censorsdk.utils;

/**
 * Text helpers of the censor filter.
 */
public final class CensorUtils {
    private CensorUtils() {
    }

    /** The text written {@code count} times in a row ("" for a count of 0 or less). */
    public static String repeat(String text, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(text);
        }
        return sb.toString();
    }
}
