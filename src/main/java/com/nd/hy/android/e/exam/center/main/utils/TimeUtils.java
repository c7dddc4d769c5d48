/*
 * Converts between ISO-8601 timestamp strings, Date objects, epoch milliseconds and display
 * strings, and formats remaining or elapsed seconds. ISO parsing goes through getIsoFormat. The
 * other methods build their own SimpleDateFormat, except getTimeStr, which reuses its own cached
 * format. Parse failures are swallowed and become an empty string, zero or the current time,
 * depending on the method.
 */
package com.nd.hy.android.e.exam.center.main.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * Created lazily; getIsoFormat hands each caller its own copy, since SimpleDateFormat is not
     * thread-safe.
     */
    private static SimpleDateFormat simpleDateFormat = null;
    // 与 ISO 解析格式分开缓存，避免两者互相覆盖
    private static SimpleDateFormat timeStrFormat = null;
    public static final String sdfYMDHM = "yyyy-MM-dd HH:mm";
    private static final String sdfYMDHMS = "yyyy-MM-dd' 'HH:mm:ss";
    public static final String sdfHM = "HH:mm";


    public TimeUtils() {
    }

    /**
     * 日期格式转化
     *
     * ex 1.yyyy-MM-dd HH:mm
     *    2.yyyyMMdd HHmm
     *    3.yyyy-MM
     *    ...
     * @param data
     * @param formatType
     * @return
     */
    public static String dateToString(Date data, String formatType) {
        if(data != null) {
            // A new formatter is built for each call; an invalid pattern makes the constructor
            // throw IllegalArgumentException to the caller.
            SimpleDateFormat sdf = new SimpleDateFormat(formatType);
            return sdf.format(data);
        } else {
            return "";
        }
    }

    public static String dateToHhmmString(String strDate) {
        String r = "";

        try {
            // Any failure, including null or malformed input, leaves the result as an empty
            // string.
            Date date = getIsoFormat().parse(strDate);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            r = sdf.format(date);
        } catch (Exception ignored) {
            ;
        }

        return r;
    }

    public static String formatRemain(Context context, long second) {
        long minute = 60L;
        long hour = 3600L;
        // Negative input is clamped to zero, so it falls through to the seconds-only text.
        if(second < 0L) {
            second = 0L;
        }

        int s = (int)(second % minute);
        int m = (int)(second / minute % minute);
        Long l = second;
        int h = (int)(l / hour % 24L);
        l = second;
        int d = (int)(l / hour / 24L);
        // Only the two largest units are shown: 3725 seconds gives h=1 and m=2 and uses the no-day
        // resource with those two values, dropping the seconds.
        return d > 0?String.format(context.getString(R.string.hyeec_quiz_remain_time_with_day), new Object[]{Integer.valueOf(d), Integer.valueOf(h)}):(h > 0?String.format(context.getString(R.string.hyeec_quiz_remain_time_no_day), new Object[]{Integer.valueOf(h), Integer.valueOf(m)}):(m > 0?String.format(context.getString(R.string.hyeec_quiz_remain_time_no_hour), new Object[]{Integer.valueOf(m), Integer.valueOf(s)}):String.format(context.getString(R.string.hyeec_quiz_second), new Object[]{Integer.valueOf(s)})));
    }

    public static String formatCompetitionTime(long second) {
        long minute = 60L;
        long hour = 3600L;
        int s = (int)(second % minute);
        int m = (int)(second / minute % minute);
        int h = (int)(second / hour);
        int d = (int)(second / hour / 24L);
        // Once a full day is reached only the day count is returned, so 90000 gives 1. Below a
        // day, h is the total hours, so 3725 gives 01 : 02 : 05.
        return d > 0?String.valueOf(d):String.format("%02d : %02d : %02d", new Object[]{Integer.valueOf(h), Integer.valueOf(m), Integer.valueOf(s)});
    }

    public static Date isoToDate(String strDate) {
        Object date;
        try {
            date = getIsoFormat().parse(strDate);
        } catch (Exception ignored) {
            // An unparseable or null string yields the current time, and parse either returns a
            // Date or throws, so the result is never null.
            date = new Date();
        }

        return (Date)date;
    }

    public static long formatLong(String date) {
        long longDate = 0L;
        // Empty or null input returns 0, as does a string the pattern rejects.
        if(!TextUtils.isEmpty(date)) {
            // Pattern letter Z expects a numeric offset such as +0800.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSSZ");

            try {
                Date parsed = sdf.parse(date);
                longDate = parsed.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return longDate;
    }

    public static String isoToDateString(long date) {
        String r = "";

        try {
            Date d = new Date(date);
            // Formatting uses the device default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            r = sdf.format(d);
        } catch (Exception ignored) {
            ;
        }

        return r;
    }

    public static String isoToDateString(String strDate) {
        String r = "";

        try {
            Date date = getIsoFormat().parse(strDate);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            r = sdf.format(date);
        } catch (Exception ignored) {
            ;
        }

        return r;
    }

    private static synchronized SimpleDateFormat getIsoFormat() {
        if(simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSSZ");
        }

        return (SimpleDateFormat) simpleDateFormat.clone();
    }


    public static String getTimeStr(long timeMill) {
        if (timeStrFormat == null){
            timeStrFormat = new SimpleDateFormat(sdfYMDHMS);
        }
        return timeStrFormat.format(new Date(timeMill));
    }
}
