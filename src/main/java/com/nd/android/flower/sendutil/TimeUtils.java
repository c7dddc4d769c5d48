package com.nd.android.flower.sendutil;

import java.util.Calendar;

/**
 * Unix times (seconds) and the calendar days between two of them.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static long getCurrentUnixTime() {
        return System.currentTimeMillis() / 1000;
    }

    /** The calendar days from the first time to the second (local time). */
    public static int getDayDiff(long fromUnixTime, long toUnixTime) {
        return (int) (dayNumber(toUnixTime) - dayNumber(fromUnixTime));
    }

    private static long dayNumber(long unixTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(unixTime * 1000);
        long offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        return (unixTime * 1000 + offset) / 86_400_000L;
    }
}
