package com.nd.im.contactscache.utils;

/**
 * Strings of the contacts cache.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** The number in the string; 0 where it holds none. */
    public static long getLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
