package com.nd.hy.android.lesson.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the course pages show them.
 */
public class DateUtil {

    private static final String SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public static String formatToDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * A server time (ISO 8601, the zone left aside) as "yyyy-MM-dd HH:mm".
     */
    public static String getYyyyMmDdHhMm(String time) throws ParseException {
        Date date = new SimpleDateFormat(SERVER_FORMAT, Locale.US).parse(time);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
