package com.nd.smartcan.commons.util.helper;

import com.fasterxml.jackson.databind.util.StdDateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing. Server times come as ISO-8601 text
 * ("2017-06-26T12:00:00.000+0800"); patterns are SimpleDateFormat patterns.
 */
public final class DateUtil {

    public static final String NOW_DATE = "yyyy-MM-dd";
    public static final String NOW_TIME_MIN = "yyyy-MM-dd HH:mm";
    public static final SimpleDateFormat STR_TIME = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    private DateUtil() {
    }

    public static String getDateFormatString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String getDateStringFromMillisecond(long millis, SimpleDateFormat format) {
        synchronized (format) {
            return format.format(new Date(millis));
        }
    }

    /** The current time in the format. */
    public static String getDateString(SimpleDateFormat format) {
        return format.format(new Date());
    }

    /** The current time, "yyyy-MM-dd HH:mm:ss". */
    public static String getTime() {
        return getDateFormatString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /** The text in the pattern as a date, null when it doesn't fit. */
    public static Date parseToDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Like {@link #parseToDate}, but the current date when the text doesn't fit. */
    public static Date stringToDate(String text, String pattern) {
        Date date = parseToDate(text, pattern);
        return date == null ? new Date() : date;
    }

    /** The ISO-8601 time text shown in the pattern; the text itself when it is no such time. */
    public static String getStringToDateStr(String isoTime, String pattern) {
        if (isoTime == null) {
            return null;
        }
        try {
            Date date = new StdDateFormat().parse(isoTime);
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return isoTime;
        }
    }

    public static Date getFirstDateOfMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static Date getLastDateOfMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }
}
