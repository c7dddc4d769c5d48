package com.nd.smartcan.commons.util.language;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * String helpers of the SDK: emptiness, null-safe comparison, lenient number parsing,
 * truncation and regex quoting.
 */
public final class StringUtils {

    private static final String REGEX_META = "\\^$.|?*+()[]{}";

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static String toUpperCase(String str) {
        return str == null ? null : str.toUpperCase(Locale.ENGLISH);
    }

    /** The MD5 digest of the bytes as 32 lower-case hex digits. */
    public static String getMD5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first maxLength characters of str (str itself when shorter or null). */
    public static String subString(String str, int maxLength) {
        if (str == null || maxLength < 0 || str.length() <= maxLength) {
            return str;
        }
        return str.substring(0, maxLength);
    }

    /** str with every regular-expression metacharacter quoted by a backslash; null gives "". */
    public static String escape(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length() + 8);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (REGEX_META.indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static int parseStringToInt(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseStringToLong(String str, long defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** str as an int, 0 when it is no number. */
    public static int stringToInt(String str) {
        return parseStringToInt(str, 0);
    }

    /** str as a long, 0 when it is no number. */
    public static long stringToLong(String str) {
        return parseStringToLong(str, 0L);
    }

    public static int toInt(String str) {
        return parseStringToInt(str, 0);
    }

    public static long toLong(String str) {
        return parseStringToLong(str, 0L);
    }
}
