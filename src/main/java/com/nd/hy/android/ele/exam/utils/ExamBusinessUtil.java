/*
 * Formatting helpers for exam times. The remaining-time string uses localized resources, and the
 * largest non-zero unit decides which format is used. The elapsed-time string is compact and pads
 * units to two digits.
 */
package com.nd.hy.android.ele.exam.utils;

import android.content.Context;

import com.nd.app.factory.tbdx.R;

/**
 * Description : 特属于考试业务的公共方法
 */
public class ExamBusinessUtil {

    /**
     * Negative input gives an empty string. For example, 90061 s is 1 day 1 h 1 min 1 s and uses
     * the with-day format. 3725 s uses the no-day format with 1, 2 and 5, and 59 s passes only the
     * seconds.
     */
    public static String formatRemainTime(Context ctx, long second) {
        String strTime = "";
        if (second < 0) {
            return strTime;
        }
        int remainSec = (int) (second % 60);         // 秒
        int remainMin = (int) (second / 60 % 60);    // 分钟
        // The % 24 only matters when days are present; without days the hour count is already
        // below 24.
        int remainHour = (int) (second / 3600 % 24); // 小时
        int day = (int) (second / 86400);            // 天

        if (day > 0) {
            strTime = String.format(ctx.getString(R.string.hyee_remain_time_with_day), day, remainHour, remainMin, remainSec);
        } else if (remainHour > 0) {
            strTime = String.format(ctx.getString(R.string.hyee_remain_time_no_day), remainHour, remainMin, remainSec);
        } else if (remainMin > 0) {
            strTime = String.format(ctx.getString(R.string.hyee_remain_time_no_hour), remainMin, remainSec);
        } else {
            strTime = String.format(ctx.getString(R.string.hyee_remain_time_no_min), remainSec);
        }

        return strTime;
    }

    /**
     * 时间格式换算.格式：HH:MM:SS
     */
    public static String calculateCostTime(int sec) {
        // Zero or negative input gives "-". 3725 gives "1:02:05" and 125 gives "02:05". A zero
        // hour is dropped, and the hour is never padded.
        if (sec <= 0) {
            return "-";
        }
        String time;
        int hour = sec / 3600;
        int minute = (sec % 3600) / 60;
        int second = sec % 60;
        if (hour > 0) {
            time = String.format("%1$s:%2$s:%3$s", hour, unitFormat(minute), unitFormat(second));
        } else {
            time = String.format("%1$s:%2$s", unitFormat(minute), unitFormat(second));
        }
        return time;
    }

    /**
     * 格式化，10以下补0
     */
    public static String unitFormat(int num) {
        String retStr;
        // Only 0 to 9 get a leading zero; a negative value such as -5 is returned unchanged as
        // "-5".
        if (num >= 0 && num < 10) {
            retStr = "0" + Integer.toString(num);
        } else {
            retStr = "" + num;
        }
        return retStr;
    }
}
