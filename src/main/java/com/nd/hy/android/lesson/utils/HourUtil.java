package com.nd.hy.android.lesson.utils;

import java.util.Locale;

/**
 * Study hours as they are shown.
 */
public class HourUtil {

    /**
     * A time in minutes as hours with at most one decimal ("1.5", "2").
     */
    public static String getHourStr(int minutes) {
        String hours = String.format(Locale.US, "%.1f", minutes / 60.0);
        return hours.endsWith(".0") ? hours.substring(0, hours.length() - 2) : hours;
    }
}
