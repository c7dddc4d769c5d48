package com.nd.ent;

/**
 * String helpers of the program's parts.
 */
public final class EntStringUtil {
    private EntStringUtil() {
    }

    /** True for null and for the empty string. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
