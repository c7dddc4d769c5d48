package com.nd.social.lbs.utils;

import com.nd.app.factory.tbdx.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Days and times of the track pages: day starts, the week strip, formats and week day names.
 */
public final class TimeUtil {

    /**
     * The formats the pages show and the trace query sends.
     */
    public enum Format {
        HOUR_MINUTE("HH:mm"),
        MONTH_DAY("MM-dd"),
        YEAR_MONTH_DAY("yyyy-MM-dd");

        private final String pattern;

        Format(String pattern) {
            this.pattern = pattern;
        }
    }

    private static final int[] WEEK_DAY_NAMES = {R.string.lbs_week_sunday, R.string.lbs_week_monday,
            R.string.lbs_week_tuesday, R.string.lbs_week_wednesday, R.string.lbs_week_thursday,
            R.string.lbs_week_friday, R.string.lbs_week_saturday};

    private TimeUtil() {
    }

    public static String formatTime(long time, Format format) {
        return new SimpleDateFormat(format.pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * The local midnight that starts the day of the time.
     */
    public static long getDayStartMillis(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getTodayStartMillis() {
        return getDayStartMillis(System.currentTimeMillis());
    }

    /**
     * The starts of the seven days of the week that holds the time, from Monday when mondayFirst,
     * else from Sunday.
     */
    public static long[] getWeekDayMillis(long time, boolean mondayFirst) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDayStartMillis(time));
        int firstDay = mondayFirst ? Calendar.MONDAY : Calendar.SUNDAY;
        int back = (calendar.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -back);
        long[] days = new long[7];
        for (int i = 0; i < days.length; i++) {
            days[i] = calendar.getTimeInMillis();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * The string resource of the name of the time's week day.
     */
    public static int getWeekDayNameRes(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return WEEK_DAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }
}
