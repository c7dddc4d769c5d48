/*
 * Converts between server time strings and display text. format and formatLong parse one ISO-8601
 * pattern, which has milliseconds and a numeric zone offset, into a Date or epoch milliseconds.
 * formatRemainTime turns seconds into localized text from string resources, and calculateCostTime
 * renders seconds as clock text padded by unitFormat. Parse failures are printed and reported as
 * null or 0 rather than thrown.
 */
package com.nd.ele.android.exp.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Returns null for null, empty or unparseable input. A new formatter is built on every call.
     */
    public static Date format(String pStr) {
        Date date = null;
        if (!TextUtils.isEmpty(pStr)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

            try {
                date = sdf.parse(pStr);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }


    public static long formatLong(String pStr) {
        // Zero doubles as the failure value, so a bad string and the epoch itself look the same to
        // callers.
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

    /**
     * 格式化剩余时间
     *
     * @param context
     * @param remaining 剩余时间 单位 秒
     * @return
     */
    public static String formatRemainTime(Context context, long remaining) {
        String timeStr = "";
        // Negative input gives an empty string. Zero reaches the seconds-only branch.
        if (remaining < 0) {
            return timeStr;
        }
        // Example: 90061 gives day 1, hour 1, min 1, sec 1 and uses the day format. 3599 gives
        // hour 0, min 59, sec 59 and uses the minute format.
        int sec = (int) (remaining % 60);
        int min = (int) (remaining / 60 % 60);
        int hour = (int) (remaining / 3600 % 24);
        int day = (int) (remaining / 3600 / 24);

        if (day > 0) {
            // xx天xx时xx分xx秒
            String dayFormat = context.getString(R.string.ele_exp_com_time_with_day);
            timeStr = String.format(dayFormat, day, hour, min, sec);
        } else if (hour > 0) {
            // xx时xx分xx秒
            String hourFormat = context.getString(R.string.ele_exp_com_time_no_day);
            timeStr = String.format(hourFormat, hour, min, sec);
        } else if (min > 0) {
            // xx分xx秒
            String minFormat = context.getString(R.string.ele_exp_com_time_no_hour);
            timeStr = String.format(minFormat, min, sec);
        } else {
            // xx秒
            String secFormat = context.getString(R.string.ele_exp_com_time_no_hour_min);
            timeStr = String.format(secFormat, sec);
        }
        return timeStr;
    }

    /**
     * 计算  xx:xx:xx
     *
     * @param time
     * @return
     */
    public static String calculateCostTime(int time) {
        String codeTime;
        // Zero or negative durations are shown as "-".
        if (time <= 0) {
            codeTime = "-";
        } else {
            // Hours are not capped at 24. For example, 3725 gives "1:02:05", while 125 gives
            // "02:05" with no hour field.
            int hour = time / 3600;
            int minute = (time % 3600) / 60;
            int second = time % 60;
            if (hour > 0) {
                codeTime = String.format("%1$s:%2$s:%3$s", hour, unitFormat(minute), unitFormat(second));
            } else {
                codeTime = String.format("%1$s:%2$s", unitFormat(minute), unitFormat(second));
            }
        }
        return codeTime;
    }

    /**
     * 如果num小于10，给出两位显示：0x
     * 其他情况不作处理
     *
     * @param num
     * @return
     */
    private static String unitFormat(int num) {
        String retStr;
        // Negative numbers take the else branch and stay unpadded.
        if (num >= 0 && num < 10) {
            retStr = "0" + Integer.toString(num);
        } else {
            retStr = "" + num;
        }
        return retStr;
    }

}
