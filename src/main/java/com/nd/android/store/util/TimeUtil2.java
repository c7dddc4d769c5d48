/*
 * Static helpers that format epoch-millisecond timestamps as date text or as a relative phrase
 * built from string resources, spell small integers with the Chinese numeral words of a fixed
 * table, and reformat ISO-style timestamps. Bad timestamps or unparseable text yield an empty
 * string rather than an exception.
 */
package com.nd.android.store.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil2 {
    private static final String TAG = TimeUtil2.class.getSimpleName();
    public TimeUtil2() {}

    /**
     * Formats with the default "yyyy-MM-dd HH:mm" pattern.
     */
    public static String formatTime(long v) {
        return formatTime(v, "yyyy-MM-dd HH:mm");
    }

    public static String formatTime(Date v) {
        return formatTime(v.getTime(), "yyyy-MM-dd HH:mm");

    }
    /**
     * A non-positive timestamp returns "" and logs a warning. An empty pattern falls back to the
     * default, and an invalid pattern throws inside the try, is logged, and also yields "". Output
     * uses the device's default locale and time zone.
     */
    public static String formatTime(long v, String pattern) {
        String result = "";
        if (v <= 0) {
            LogHandler.w(TAG, "传入的时间戳参数为非正数,返回空字符串!");
        } else {
            try {
                SimpleDateFormat s = TextUtils.isEmpty(pattern) ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()) : new SimpleDateFormat(pattern, Locale.getDefault());
                result = s.format(new Date(v));
            } catch (Exception e) {
                LogHandler.e(TAG, "时间戳转换出错，原因：e = " + e.getLocalizedMessage());
            }
        }

        return result;
    }

    /**
     * Negative input gives "", and a later-than-now time gives the "from future" text. A past time
     * less than a day ago becomes a minutes or hours phrase: for example, 125000 ms ago gives 125
     * s, so 2 followed by the minutes-before text. Anything older is formatted as an absolute
     * date.
     */
    public static String formatRelativeTime(Context context, long v) {
        if (v < 0) {
            return "";
        }

        Calendar curTime = Calendar.getInstance();
        Calendar createTime = Calendar.getInstance();
        createTime.setTimeInMillis(v);
        StringBuilder builder = new StringBuilder();
        // 晚于当前时间
        if (createTime.after(curTime)) {
            builder.append(context.getResources().getString(R.string.store_from_future));
        } else {
            long differ = curTime.getTimeInMillis() - createTime.getTimeInMillis();
            // Integer division, so any difference under 86400000 ms takes the relative branch.
            if (differ / (24 * 60 * 60 * 1000) == 0) {
                long duration = Math.max(0, differ / 1000);// 转换成秒
                if (duration < 60) {
                    // Anything under a minute reads as "within 1 minute".
                    builder.append(context.getResources().getString(R.string.store_minutes_inner, 1));
                } else if (duration < 60 * 60) {
                    builder.append(duration / 60).append(context.getResources().getString(R.string.store_minutes_before));
                } else if (duration < 60 * 60 * 24) {
                    builder.append(duration / (60 * 60)).append(context.getResources().getString(R.string.store_hours_before));
                }
            } else {
                builder.append(formatTime(v));
            }
        }
        return builder.toString();
    }

    /**
     * Index equals value, so only 0 to 31 are covered; a larger index throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] CHINESE_DIGITS = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖",
            "拾", "拾壹", "拾贰", "拾叁", "拾肆", "拾伍", "拾陆", "拾柒", "拾捌", "拾玖", "贰拾", "贰拾壹",
            "贰拾贰", "贰拾叁", "贰拾肆", "贰拾伍", "贰拾陆", "贰拾柒", "贰拾捌", "贰拾玖", "叁拾", "叁拾壹" };


    /**
     * Modes 1 and 2 look the number up as one word, so it must be 0 to 31. Mode 0 splits it into
     * thousands, hundreds, tens and units and joins each digit's word, e.g. 1305 gives 1, 3, 0, 5
     * and "壹叁零伍"; the thousands index limits this mode to numbers below 32000. Any other mode
     * returns "".
     */
    public static String numberToChinese(int number, int mode) {
        if (mode == 1 || mode == 2) {
            return CHINESE_DIGITS[number];
        } else if (mode == 0) {
            int thousandNumber;
            int hundreadNumber;
            int tenNumber;
            int digitNumber;
            thousandNumber = number / 1000;
            hundreadNumber = (number - thousandNumber * 1000) / 100;
            tenNumber = (number - thousandNumber * 1000 - hundreadNumber * 100) / 10;
            digitNumber = number - thousandNumber * 1000 - hundreadNumber * 100 - tenNumber * 10;
            return CHINESE_DIGITS[thousandNumber] + CHINESE_DIGITS[hundreadNumber] +
                    CHINESE_DIGITS[tenNumber] + CHINESE_DIGITS[digitNumber];
        }
        return "";
    }

    /**
     * 转化dateTime为yyyy-MM-dd HH:mm:ss格式
     * @param dateTime 传递时间
     */
    public static String convertLogisticTime(String dateTime) {
        // The Z letter accepts an RFC 822 offset such as +0800; the parsed instant is then
        // rewritten in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
        try {
            Date date = simpleDateFormat.parse(dateTime);
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            return simpleDateFormat.format(date);
        } catch (ParseException e) {
            // Text that does not match the pattern returns "".
            Logger.e("TimeUtil-convertLogisticTime", e.getMessage());
            return "";
        }
    }
}
