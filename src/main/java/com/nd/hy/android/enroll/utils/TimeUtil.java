package com.nd.hy.android.enroll.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具: the form's dates travel as ISO 8601 text and show as day or minute.
 */
public class TimeUtil {

    private static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private static final String SIMPLE_FORMAT = "yyyy-MM-dd";
    private static final String SIMPLE_FORMAT2 = "yyyy-MM-dd HH:mm";

    public static Date isoToDate(String iso) {
        return parse(ISO_FORMAT, iso);
    }

    public static Date simpToDate(String simple) {
        return parse(SIMPLE_FORMAT, simple);
    }

    public static String timeToIsoStr(Date date) {
        return format(ISO_FORMAT, date);
    }

    public static String timeToSimpleStr(Date date) {
        return format(SIMPLE_FORMAT, date);
    }

    public static String timeToSimpleStr2(Date date) {
        return format(SIMPLE_FORMAT2, date);
    }

    private static Date parse(String pattern, String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(String pattern, Date date) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
