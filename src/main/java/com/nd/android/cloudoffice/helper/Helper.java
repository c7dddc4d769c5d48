package com.nd.android.cloudoffice.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The cloud office's small checks and conversions: null and empty tests, rounding, tags, dates.
 */
public final class Helper {
    private static final AtomicInteger sTag = new AtomicInteger((int) (System.currentTimeMillis() & 0xffff) + 1);

    private Helper() {
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /** The value rounded to the nearest whole number. */
    public static int float2Int(float value) {
        return Math.round(value);
    }

    /** A new tag, different from every other this run made (never 0). */
    public static int createIntTag() {
        return sTag.getAndIncrement();
    }

    /** The text read in the pattern, or null when it does not match. */
    public static Date string2Date(String text, String pattern) {
        if (isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date written in the pattern ("" for none). */
    public static String date2String(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
