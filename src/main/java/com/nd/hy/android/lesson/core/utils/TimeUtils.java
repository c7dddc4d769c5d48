/*
 * Date and duration helpers for lesson screens: calendar checks against the current time, hh:mm:ss
 * and mm:ss countdown strings, and parsing and formatting of timestamp strings. Formatters are
 * created lazily and cached in static fields, with two exceptions: getIsoFormat hands out a clone
 * of its cached instance, and getDateWholeStr builds a new one on each call. Parse failures never
 * throw and fall back to the current time. getIsoChinaTime chains simpleStrToDate into
 * getChinaDateStr to turn a timestamp string into a display string.
 */
package com.nd.hy.android.lesson.core.utils;

import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * The cached formatters are shared static instances, and SimpleDateFormat is not thread-safe,
     * so concurrent calls can corrupt results; getIsoFormat hands out copies.
     */
    private static SimpleDateFormat SimpleDateFormat;
    private static SimpleDateFormat isoDateFormat;
    private static SimpleDateFormat chinaDateFormat;
    private static SimpleDateFormat simpleIosDateFormat;
    public static boolean isToday(Date date){
        boolean isToday = true;
        Calendar pre = Calendar.getInstance();
        Date nowDate = new Date(System.currentTimeMillis());

        pre.setTime(nowDate);
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        // Two dates count as the same day when both the year and the day-of-year match, both read
        // in the default time zone.
        if (now.get(Calendar.YEAR) == pre.get(Calendar.YEAR)) {
            int diffDay = now.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);
            if(diffDay == 0) {
                return isToday;
            }
        }
        return false;
    }


    public static boolean isThisYear(Date date){
        Calendar pre = Calendar.getInstance();
        Date nowDate = new Date(System.currentTimeMillis());
        pre.setTime(nowDate);
        Calendar now = Calendar.getInstance();
        now.setTime(date);

        if (now.get(Calendar.YEAR) == pre.get(Calendar.YEAR)) {
            return true;
        }
        return false;
    }

    public static String formatRemainTime(int remainTime){
        String remainStr = "";
        if(remainTime < 0){
            return remainStr;
        }
        // The value is split by repeated division. For example, 3725 gives second 5, minute 2 and
        // hour 1, which prints as 01:02:05.
        int second = remainTime % 60;
        remainTime = remainTime / 60;
        int minute = remainTime % 60;

        remainTime = remainTime / 60;
        // Hours wrap at 24, so whole days are dropped: 90000 seconds (25 hours) prints as
        // 01:00:00.
        int hour = remainTime % 24;

        final StringBuffer sBuffer = new StringBuffer();
        // Each field is padded to two digits: the zero branch and the below-ten branch together
        // produce 00 through 09.
        if(hour == 0){
            sBuffer.append("00");
        }else {
            if (hour < 10) {
                sBuffer.append("0");
            }
            sBuffer.append(String.valueOf(hour));
        }

        sBuffer.append(":");
        if(minute == 0){
            sBuffer.append("00");
        }else {
            if (minute < 10) {
                sBuffer.append("0");
            }
            sBuffer.append(String.valueOf(minute));
        }

        sBuffer.append(":");
        if(second == 0){
            sBuffer.append("00");
        }else {
            if (second < 10) {
                sBuffer.append("0");
            }
            sBuffer.append(String.valueOf(second));
        }

        return sBuffer.toString();
    }

    /**
     * 将秒时间转为分秒时间
     *
     * @param remainTime 剩余的秒数
     */
    public static String formatRemainTimeMS(int remainTime) {
        String remainStr = "";
        if (remainTime < 0) {
            return remainStr;
        }
        int second = remainTime % 60;
        remainTime = remainTime / 60;
        // Hours are dropped rather than folded into minutes, so 3725 seconds prints as 02:05.
        int minute = remainTime % 60;

        final StringBuffer sBuffer = new StringBuffer();

        if (minute == 0) {
            sBuffer.append("00");
        } else {
            if (minute < 10) {
                sBuffer.append("0");
            }
            sBuffer.append(String.valueOf(minute));
        }

        sBuffer.append(":");
        if (second == 0) {
            sBuffer.append("00");
        } else {
            if (second < 10) {
                sBuffer.append("0");
            }
            sBuffer.append(String.valueOf(second));
        }

        return sBuffer.toString();
    }


    public static Date isoToDate(String str){
        Date date = null;
        try {
            date = getIsoFormat().parse(str);
        } catch (Exception e) {
            // Any exception, such as text that does not match the pattern, yields the current time
            // instead of null. Callers therefore cannot tell a failed parse from the present
            // moment.
            date = new Date();
        }
        return date;
    }

    public static String getDateStr(Date date){
        // The formatter is created on first use and reused by every later call.
        if(SimpleDateFormat == null){
            SimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        }
        return SimpleDateFormat.format(date);
    }

    /**
     * 到分钟
     */
    public static String getDateWholeStr(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(date);
    }


    /**
     * Cloning gives each caller its own formatter for the pattern with milliseconds and a numeric
     * zone offset, so parses do not share formatter state.
     */
    private static synchronized SimpleDateFormat getIsoFormat(){
        if(isoDateFormat == null){
            isoDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        }
        return (SimpleDateFormat) isoDateFormat.clone();
    }

    public static String getChinaDateStr(Date date){
        if(chinaDateFormat == null){
            // The pattern comes from a string resource and is read only once, so later calls keep
            // the first pattern they got.
            chinaDateFormat = new SimpleDateFormat( AppContextUtil.getContext().getString(R.string.ele_lesson_ios_whole_time));
        }
        return chinaDateFormat.format(date);
    }

    public static Date simpleStrToDate(String str) {
        Date date = null;
        try {
            date = getsimpleStrFormat().parse(str);
        } catch (Exception e) {
            date = new Date();
        }
        return date;
    }

    private static SimpleDateFormat getsimpleStrFormat() {
        // This pattern has no milliseconds or zone, so the text is read as local time.
        if (simpleIosDateFormat == null) {
            simpleIosDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss");
        }
        return simpleIosDateFormat;
    }

    /**
     * 获取可读的日期
     */
    public static String getIsoChinaTime(String timeStr) {
        String localTimeStr = "";
        // Null or empty input returns an empty string without touching any formatter.
        if (!TextUtils.isEmpty(timeStr)) {
            Date date = simpleStrToDate(timeStr);
            localTimeStr = getChinaDateStr(date);
        }
        return localTimeStr;
    }
}
