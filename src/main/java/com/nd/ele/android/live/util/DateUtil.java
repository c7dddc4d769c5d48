package com.nd.ele.android.live.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The live times, in the device's time zone.
 */
public class DateUtil {

    public static boolean isToday(long time) {
        Calendar then = calendarOf(time);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isThisYear(long time) {
        return calendarOf(time).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String parseDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    private static Calendar calendarOf(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }
}
