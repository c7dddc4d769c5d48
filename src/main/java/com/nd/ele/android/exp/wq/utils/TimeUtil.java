/*
 * Turns an API time string into a short label shown beside wrong questions. formatTime parses the
 * string with DateUtil.formatLong and compares it to a caller-supplied end time in milliseconds.
 * Within two days it compares calendar days, returning "today" or "yesterday" string resources;
 * otherwise it returns the date text before "T". formatNumber zero-pads the fields used by
 * getDateStr.
 */
package com.nd.ele.android.exp.wq.utils;

import android.content.Context;

import com.nd.app.factory.tbdx.R;

import java.util.Calendar;

public class TimeUtil {
    /**
     * 格式化时间
     * 时间差两天内且为同一天/前一天，显示今日/昨日
     * 否则显示接口时间中 "T" 之前的日期部分
     *
     * @param time    调用接口返回的时间
     * @param endTime 结束时间
     * @return 格式化时间结果
     */
    public static String formatTime(Context context, final String time, long endTime) {
        // Missing input returns null, while unparsable or non-positive times fall through to
        // return an empty string, so callers see two different empty results.
        if (time == null || time.isEmpty()) {
            return null;
        }
        long startTime = DateUtil.formatLong(time);
        if (startTime <= 0 || endTime <= 0) {
            return "";
        }
        // 结束时间差
        long diff = endTime - startTime;
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTime);
        Calendar beginCalendar = Calendar.getInstance();
        beginCalendar.setTimeInMillis(startTime);
        String result;
        // The limit is 172,800,000 ms, which fits in int arithmetic; abs also sends start times
        // more than two days after the end to the plain date.
        if (Math.abs(diff) >= 1000 * 60 * 60 * 24 * 2) {
            result = getDate(time);
        } else {
            int endDay = endCalendar.get(Calendar.DAY_OF_YEAR);
            int beginDay = beginCalendar.get(Calendar.DAY_OF_YEAR);
            // Across a year boundary the begin year's length is added, so begin on day 365 of a
            // 365-day year and end on day 1 gives 366 - 365 = 1, "yesterday".
            if (endCalendar.get(Calendar.YEAR) > beginCalendar.get(Calendar.YEAR)) {
                endDay += beginCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            int day = endDay - beginDay;
            if (day == 1) {
                result = context.getString(R.string.ele_exp_wq_yesterday) ;
            } else if (day == 0) {
                result = context.getString(R.string.ele_exp_wq_today);
            } else {
                // Reached when the day gap is 2 or negative, such as a start time later than the
                // end time.
                result = getDate(time);
            }
        }
        return result;
    }

    private static String getDate(final String date) {
        String result = null;
        if (date != null) {
            // Splits on "T" and keeps the first piece, so text without "T" is returned whole.
            String[] strings = date.split("T");
            if (strings.length != 0) {
                result = strings[0];
            }
        }
        return result;
    }

    /**
     * Produces "MM-dd HH:mm" with months shifted from Calendar's zero-based value.
     */
    private static String getDateStr(Calendar calendar) {
        StringBuilder builder = new StringBuilder();
        builder.append(formatNumber(calendar.get(Calendar.MONTH) + 1));
        builder.append("-");
        builder.append(formatNumber(calendar.get(Calendar.DAY_OF_MONTH)));
        builder.append(" ");
        builder.append(formatNumber(calendar.get(Calendar.HOUR_OF_DAY)));
        builder.append(":");
        builder.append(formatNumber(calendar.get(Calendar.MINUTE)));
        return builder.toString();
    }

    /**
     * 格式化数字
     */
    private static String formatNumber(int num) {
        String s = null;
        // Negative values give "", and single digits get a leading zero, so 5 becomes "05".
        if (num >= 0) {
            s = String.valueOf(num);
            if (s.length() == 1) {
                return "0" + s;
            } else {
                return s;
            }
        }
        return "";
    }
}
