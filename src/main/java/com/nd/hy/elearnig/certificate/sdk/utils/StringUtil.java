package com.nd.hy.elearnig.certificate.sdk.utils;

/**
 * String checks and conversions of the certificate pages.
 */
public class StringUtil {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isDigitsOnly(String str) {
        return str != null && str.matches("[0-9]+");
    }

    public static long parseStringToLong(String str, int defaultValue) {
        try {
            return Long.parseLong(str.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
