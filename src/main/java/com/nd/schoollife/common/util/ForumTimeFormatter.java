/*
 * Turns a post timestamp into a friendly relative label by comparing it with the current time.
 * Times more than five seconds in the future and anything older than two days show a date. Recent
 * times show just-now, minutes or hours. Gaps of one to two days show yesterday or the day before,
 * with the clock time. Calendar fields come from the default time zone and locale.
 */
package com.nd.schoollife.common.util;

import android.content.Context;

import com.nd.app.factory.tbdx.R;

import java.util.Calendar;

/**
 * 友好时间显示
 *
 */
public final class ForumTimeFormatter {

    public static String formatTime(Context context, long time) {

        long curTime = System.currentTimeMillis();
        long period = curTime - time;
        String result;

        // The post's date fields are read first, then the same Calendar is moved to now; the
        // two-day branch relies on it still holding now when it reads the current day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        calendar.setTimeInMillis(curTime);
        int curYear = calendar.get(Calendar.YEAR);
        if (period < -5000) { //时间不对，相差时间大于5s按明显对错误处理
            result = String.format(context.getString(R.string.forum_time_year_month_day),
                    year, month, day);
        } else if (period < 60000) { //小于1min时
            result = context.getString(R.string.forum_just_minute);
        } else if (period < 3600000) { //小于1h时
            // Integer division floors the count: a period of 150000 ms shows as 2 minutes.
            result = String.format(context.getString(R.string.forum_time_minute), period / 60000);
        } else if (period < 86400000) { //小于1d时
            result = String.format(context.getString(R.string.forum_time_hour), period / 3600000);
        } else if (period < 172800000) { //小于2d时
            // Compares day-of-month. Across a month boundary the difference is negative,
            // for example 1 - 31 = -30, so the length of the post's month is added back.
            int curDay = calendar.get(Calendar.DAY_OF_MONTH);
            int daysAgo = curDay - day;
            if (daysAgo < 0) {
                calendar.setTimeInMillis(time);
                daysAgo += calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            // Example: a post at 23:00 on the 10th, seen at 01:00 on the 12th, is 26 hours old and
            // gives daysAgo 2, so it reads as the day before yesterday.
            if (daysAgo < 2) {
                result = String.format(context.getString(R.string.forum_time_hour_minute_yesterday),
                        hour, minute);
            } else {
                result = String.format(context.getString(R.string.forum_time_hour_minute_before_yesterday),
                        hour, minute);
            }
        } else if (year != curYear) { //跨年时
            result = String.format(context.getString(R.string.forum_time_year_month_day),
                    year, month, day);
        } else { //否则
            result = String.format(context.getString(R.string.forum_time_month_day), month, day);
        }

        return result;
    }
}
