package com.nd.sdp.star.starmodule.util;

public final class StringUtil {

    private StringUtil() {
    }

    /** Null, empty or only blanks. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
