/*
 * Turns a collection timestamp string into a label relative to a server time: today, yesterday, or
 * the date part of the string. Whole days are compared by day-of-year numbers taken from the local
 * calendar, after first checking for a gap of two days or more. The string is parsed by
 * DateUtil.formatLong, and the date label is cut from the string itself, not rebuilt from the
 * parsed time.
 */
package com.nd.ele.collection.util;

import android.content.Context;

import com.nd.app.factory.tbdx.R;

import java.util.Calendar;

/**
 * 时间类
 */
public class TimeUtil {
    /**
     * 时间展示处理（今日显示“今日”，昨天显示“昨天”，更早显示日期）
     *
     * @param context
     * @param collectTime        时间 例：2016-04-23T23
     * @param minuteInMillis 服务器时间
     * @return 今天、昨天或日期
     */
    public static String formatCollectTime(Context context, String collectTime, long minuteInMillis) {
        String timeStr = null;
        // Null or empty input gives null, while an unparsable time or a non-positive server time
        // gives "".
        if (collectTime == null || collectTime.isEmpty()) {
            return timeStr;
        }
        long timestamp = DateUtil.formatLong(collectTime);
        if (timestamp <= 0 || minuteInMillis <= 0) {
            timeStr = "";
        } else {
            //服务器时间与收藏时间的差值
            long difference = minuteInMillis - timestamp;
            // Both calendars use the device's default time zone, so today and yesterday are
            // decided in local days.
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(minuteInMillis);

            Calendar currentEndCalendar = Calendar.getInstance();
            currentEndCalendar.setTimeInMillis(timestamp);

            // 相差两天及以上，显示日期
            if (Math.abs(difference) >= (2 * 24 * 60 * 60 * 1000)) {
                // The limit is 172,800,000 ms. It is compared as an absolute value, so times far
                // in the future also show as a date.
                timeStr = getDate(collectTime);
                return timeStr;
            } else {
                // These are day-of-year values; across a new year the earlier
                // year's days are added, so 31 December still shows as yesterday on 1 January.
                int curDay = endCalendar.get(Calendar.DAY_OF_YEAR);
                int collectDay = currentEndCalendar.get(Calendar.DAY_OF_YEAR);
                if (endCalendar.get(Calendar.YEAR) > currentEndCalendar.get(Calendar.YEAR)) {
                    // The collection year's own length is added. For example, a server time of 1
                    // Jan 2017 (day 1) and a collection on 31 Dec 2016 (day 366, a leap year) give
                    // 367 - 366 = 1.
                    curDay += currentEndCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                }

                // Any other value shows the date, including 2 (more than one calendar day apart
                // but under 48 hours) and negative values (collected on a later day than the
                // server time).
                int daysAgo = curDay - collectDay;

                if (daysAgo == 1) { //昨天
                    timeStr = context.getString(R.string.ele_my_collect_yesterday);
                } else if (daysAgo == 0) {// 今天
                    timeStr = context.getString(R.string.ele_my_collect_today);
                } else {
                    timeStr = getDate(collectTime);
                }
            }
        }
        return timeStr;
    }

    /**
     * @param timestamp 时间字符串，例：2016-05-08T12
     * @return 2016-05-08
     */
    private static String getDate(String timestamp) {
        if (timestamp == null) {
            return null;
        }
        // "2016-05-08T12" gives "2016-05-08", and a string without T is returned whole. The
        // length-0 case happens only when the split leaves nothing, for example "T".
        String[] result = timestamp.split("T");
        if (result.length == 0) {
            return timestamp;
        }
        return result[0];
    }

    /**
     * @param endCalendar
     * @return 12-27 14:08
     */
    private static String getDateStr(Calendar endCalendar) {
        // Calendar months start at 0, so 1 is added. For example, 27 December 14:08 gives "12-27
        // 14:08".
        return formatNumber(endCalendar.get(Calendar.MONTH) + 1) + "-"
                + formatNumber(endCalendar.get(Calendar.DAY_OF_MONTH)) + " "
                + formatNumber(endCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
                + formatNumber(endCalendar.get(Calendar.MINUTE));
    }

    /**
     * @param num
     * @return 01
     */
    private static String formatNumber(int num) {
        String numStr;
        // Negative numbers become "", and single digits are zero-padded, for example 7 gives "07"
        // while 12 stays "12".
        if (num < 0) {
            numStr = "";
        } else {
            numStr = String.valueOf(num);
            if (numStr.length() == 1) {
                numStr = "0" + numStr;
            }
        }
        return numStr;
    }
}
