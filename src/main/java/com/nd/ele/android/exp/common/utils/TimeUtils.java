/*
 * Parses and formats times for display. Most converters parse an ISO-8601 string with a numeric
 * zone offset using a clone from getIsoFormat, then reformat it with one of the four public
 * patterns in the default time zone. On any failure they print the stack trace and return an empty
 * string. Other helpers turn epoch milliseconds or second counts into text and turn a Date back
 * into the ISO form.
 */
package com.nd.ele.android.exp.common.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * Display patterns. Each converter builds a new SimpleDateFormat from one of them per call.
     */
    public static final String sdfYMD = "yyyy-MM-dd";
    public static final String sdfHM = "HH:mm";
    public static final String sdfYMDHM = "yyyy-MM-dd HH:mm";
    public static final String sdfMDHM = "MM-dd HH:mm";

    public static String dateToString(@Nullable Date data, @NonNull String formatType) {
        // A null date gives an empty string. An invalid formatType makes the SimpleDateFormat
        // constructor throw.
        return data != null ? new SimpleDateFormat(formatType).format(data) : "";
    }

    /**
     * 讲ISO形式的时间string转换为hh:mm
     *
     * @param isoStr
     * @return
     */
    public static String dateToHhmmString(String isoStr) {
        try {
            // Catching Exception rather than ParseException also turns a null input into an empty
            // result.
            Date date = getIsoFormat().parse(isoStr);
            SimpleDateFormat simpleFormat = new SimpleDateFormat(sdfHM);
            return simpleFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 讲ISO形式的时间string转换为yyyy-MM-dd
     *
     * @param isoStr
     * @return
     */

    public static String dateToYMDString(String isoStr) {
        try {
            Date date = getIsoFormat().parse(isoStr);
            SimpleDateFormat simpleFormat = new SimpleDateFormat(sdfYMD);
            return simpleFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 讲ISO形式的时间string转换为yyyy-MM-dd HH:mm
     *
     * @param isoStr
     * @return
     */

    public static String dateToYMDhhmmString(String isoStr) {
        try {
            Date date = getIsoFormat().parse(isoStr);
            SimpleDateFormat simpleFormat = new SimpleDateFormat(sdfYMDHM);
            return simpleFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 讲ISO形式的时间string转换为 MM-dd HH:mm
     *
     * @param isoStr
     * @return
     */

    public static String dateToMDhhmmString(String isoStr) {
        try {
            Date date = getIsoFormat().parse(isoStr);
            SimpleDateFormat simpleFormat = new SimpleDateFormat(sdfMDHM);
            return simpleFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 格式化时间：超过一天返回天数，否则返回 时 : 分 : 秒
     *
     * @param second
     * @return
     */
    public static String formatCompetitionTime(long second) {
        // hour is the total number of hours, not hours modulo 24. It is only printed when day is
        // 0, so it stays below 24. For example, 3725 gives "01 : 02 : 05", and 172800 gives just
        // "2".
        int sec = (int) (second % 60);
        int minute = (int) ((second / 60) % 60);
        int hour = (int) (second / 3600);
        int day = (int) ((second / 3600) / 24);
        if (day > 0) {
            return String.valueOf(day);
        } else {
            return String.format("%02d : %02d : %02d", hour, minute, sec);
        }
    }

    /**
     * ISO形式的时间string转换为Date
     *
     * @param isoStr
     * @return
     */
    public static Date isoToDate(String isoStr) {
        Date date = null;
        try {
            date = getIsoFormat().parse(isoStr);
        } catch (Exception e) {

            e.printStackTrace();
        }

        // Falls back to the current time instead of null, so a bad string looks like "now" to
        // callers.
        return date != null ? date : new Date();
    }

    public static long formatLong(String pStr) {
        // Zero is returned for empty or unparseable strings, just as in DateUtils.formatLong.
        long timestamp = 0;
        if (!TextUtils.isEmpty(pStr)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

            Date date;
            try {
                date = sdf.parse(pStr);
                timestamp = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return timestamp;
    }

    public static String isoToDateString(long time) {
        try {
            // Formats epoch milliseconds with sdfYMDHM in the default time zone; no parsing is
            // involved.
            Date date = new Date(time);
            SimpleDateFormat simpleFormat = new SimpleDateFormat(sdfYMDHM);
            return simpleFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * ISO形式的时间string转换为Calendar
     *
     * @param isoStr
     * @return
     */
    public static Calendar isoToCalendar(String isoStr) {
        // formatLong's failure value 0 maps to a null Calendar. A string naming exactly the epoch
        // also yields null.
        long timestamp = formatLong(isoStr);
        Calendar calendar = null;
        if (timestamp != 0) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
        }
        return calendar;
    }

    /**
     * ISO形式的时间string转换为 yyyy-MM-dd HH:mm
     *
     * @param isoStr
     * @return
     */
    public static String isoToDateString(String isoStr) {
        // Same parsing and output pattern as dateToYMDhhmmString.
        try {
            Date date = getIsoFormat().parse(isoStr);
            SimpleDateFormat simpleFormat = new SimpleDateFormat(sdfYMDHM);
            return simpleFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Lazily created template; each caller gets its own copy since SimpleDateFormat keeps mutable state while parsing.
     */
    private static SimpleDateFormat simpleDateFormat = null;

    // 与 ISO 解析格式分开缓存，避免两者互相覆盖
    private static SimpleDateFormat timeStrFormat = null;

    private static synchronized SimpleDateFormat getIsoFormat() {
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        }
        // Synchronized so that concurrent first calls build the template only once; parsing then
        // happens on the returned clone outside the lock.
        return (SimpleDateFormat) simpleDateFormat.clone();
    }

    /**
     * 时间戳转为 yyyy-MM-dd HH:mm:ss 样式的时间字符串
     *
     * @param timestamp
     * @return
     */
    public static String getTimeStr(long timestamp) {
        // Built on first use and reused by every later call, with a literal space between the date
        // and time parts.
        if (timeStrFormat == null) {
            timeStrFormat = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
        }
        return timeStrFormat.format(new Date(timestamp));
    }

    public static String toISO8601(Date date) {
        // Writes milliseconds and a numeric offset in the default zone, the same pattern the
        // parsers here accept. The result can therefore be read back by isoToDate.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        return df.format(date);
    }


}
