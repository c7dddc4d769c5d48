/*
 * Formats durations given in seconds into display strings: a localized remaining time split into
 * days, hours, minutes and seconds, and a compact clock-style cost time with two-digit padding.
 */
package com.nd.hy.android.e.exam.center.main.utils;

import android.content.Context;

import com.nd.app.factory.tbdx.R;

/**
 * 常用的一些工具方法
 */
public class ExamBusinessUtil {

    public static String formatRemainTime(Context context, long second) {
        String result;

        if (second < 0) {
            return "";
        }

        int s = (int) (second % 60);

        int m = (int) (second / 60 % 60);

        int h = (int) (second / 3600 % 24);

        int d = (int) (second / (3600 * 24));

        // The largest non-zero unit picks the resource; for example 90061 seconds gives d=1, h=1,
        // m=1, s=1 and uses the with-day string.
        if (d > 0) {
            result = String.format(context.getString(R.string.hyeec_remain_time_with_day), d, h, m, s);
        } else if (h > 0) {
            result = String.format(context.getString(R.string.hyeec_remain_time_no_day), h, m, s);
        } else {
            result = String.format(context.getString(R.string.hyeec_remain_time_no_hour), m, s);
        }

        return result;
    }

    public static String calculateCostTime(int allSecond) {
        String result;

        // Zero or negative durations show a dash; 3725 gives 1:02:05 and 125 gives 02:05, since
        // hours appear only when non-zero.
        if (allSecond <= 0) {
            return "-";
        }

        int hour = allSecond / 3600;

        int minute = allSecond % 3600 / 60;

        int second = allSecond % 60;

        if (hour > 0) {
            result = String.format("%1$s:%2$s:%3$s", hour, unitFormat(minute), unitFormat(second));
        } else {
            result = String.format("%1$s:%2$s", unitFormat(minute), unitFormat(second));
        }

        return result;

    }

    public static String unitFormat(int i) {
        String retStr;

        // Only 0 to 9 get a leading zero; negatives stay as they are, so -5 gives -5.
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }

        return retStr;
    }
}
