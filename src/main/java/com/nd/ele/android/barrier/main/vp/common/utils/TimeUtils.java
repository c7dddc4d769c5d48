/*
 * Formats a count of seconds as localized day, hour, minute and second text, dropping the larger
 * units while they are zero.
 */
package com.nd.ele.android.barrier.main.vp.common.utils;

import android.content.Context;

import com.nd.app.factory.tbdx.R;

public class TimeUtils {

    public TimeUtils() {
    }

    /**
     * @param context
     * @param seconds 剩余的秒数
     * @return x天x小时x分x秒
     */
    public static String formatRemainTime(Context context, long seconds) {
        // A negative count yields the empty string instead of a negative time.
        if (seconds < 0) {
            return "";
        }
        int second, minute, hour, day;
        // Worked example for 90061 seconds: 90061 % 60 = 1 second, (90061 / 60) % 60 = 1 minute,
        // (90061 / 3600) % 24 = 1 hour, 90061 / 86400 = 1 day.
        second = (int) (seconds % 60);
        minute = (int) ((seconds / 60) % 60);
        hour = (int) ((seconds / 3600) % 24);
        day = (int) (seconds / 86400);
        String text;
        // Once a larger unit is nonzero, every smaller unit is printed even when it is zero, so
        // 3600 gives 1 hour 0 minutes 0 seconds and 0 gives 0 seconds.
        if (day > 0) {
            text = day + context.getString(R.string.ele_bar_main_time_unit_day) +
                    hour + context.getString(R.string.ele_bar_main_time_unit_hour) +
                    minute + context.getString(R.string.ele_bar_main_time_unit_min) +
                    second + context.getString(R.string.ele_bar_main_time_unit_sec);
        } else {
            if (hour > 0) {
                text = hour + context.getString(R.string.ele_bar_main_time_unit_hour) +
                        minute + context.getString(R.string.ele_bar_main_time_unit_min) +
                        second + context.getString(R.string.ele_bar_main_time_unit_sec);
            } else {
                if (minute > 0) {
                    text = minute + context.getString(R.string.ele_bar_main_time_unit_min) +
                            second + context.getString(R.string.ele_bar_main_time_unit_sec);
                } else {
                    text = second + context.getString(R.string.ele_bar_main_time_unit_sec);
                }
            }
        }
        return text;
    }
}
