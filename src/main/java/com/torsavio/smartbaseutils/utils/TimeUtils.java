/*
 * Converts between date strings, Date objects and millisecond timestamps with SimpleDateFormat
 * patterns in the US locale, and turns timestamps into short labels relative to now.
 * getFriendlyDate compares a timestamp against three boundaries and chooses one of the pattern
 * constants: the start of today, the start of this year and the start of next year. All three come
 * from the default Calendar, so they follow the device time zone. Every parse and format builds a
 * fresh formatter, so the static methods share no state. Two more helpers format durations as
 * hours:minutes:seconds.
 */
package com.torsavio.smartbaseutils.utils;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * 固定格式： yyyy-M-d HH:mm
     */
    public static final String FORMAT_STYLE_FULL = "yyyy-M-d HH:mm";

    /**
     * 固定格式： M-d HH:mm
     */
    public static final String FORMAT_STYLE_F_MID = "M-d HH:mm";

    /**
     * 固定格式： HH:mm
     */
    public static final String FORMAT_STYLE_F_SIMPLE = "HH:mm";

    /**
     * 固定格式： yyyy-MM-dd'T'HH:mm:ss.SSSz
     */
    public static final String FORMAT_STYLE_ISO8601 = "yyyy-MM-dd'T'HH:mm:ss.SSSz";

    /**
     * 固定格式： yyyy-MM-dd
     */
    public static final String FORMAT_STYLE_YMD = "yyyy-MM-dd";

    /**
     * 固定格式： yyyy-MM
     */
    public static final String FORMAT_STYLE_YM = "yyyy-MM";

    /**
     * 固定格式： yyyy
     */
    public static final String FORMAT_STYLE_Y = "yyyy";

    public TimeUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 返回simpleformat格式
     *
     * @param pattern
     * @return
     */
    private static SimpleDateFormat getSimpleDateFormat(String pattern) {
        // A new instance per call means no formatter is shared between threads. Locale.US keeps
        // parsing and output independent of the device language.
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /**
     * 根据指定格式获取日期毫秒数
     *
     * @param dateString
     * @return
     * @throws java.text.ParseException
     */
    public static long getMillis(String dateString, String pattern) throws ParseException {
        SimpleDateFormat df = getSimpleDateFormat(pattern);
        // parse throws ParseException when the start of the text does not match the pattern. Text
        // after a matching prefix is ignored.
        return df.parse(dateString).getTime();
    }

    /**
     * 根据指定格式转为日期
     *
     * @param dateString
     * @return
     * @throws java.text.ParseException
     */
    public static Date stringToDate(String dateString, String pattern) throws ParseException {
        SimpleDateFormat df = getSimpleDateFormat(pattern);
        return df.parse(dateString);
    }

    /**
     * 根据指定格式将日期输出为字符串
     *
     * @param date
     * @return
     */
    public static String dateToString(Date date, String pattern) {
        SimpleDateFormat simpleDateFormat = getSimpleDateFormat(pattern);
        return simpleDateFormat.format(date);
    }


    /**
     * 根据指定格式将日期输出为字符串
     *
     * @param millis
     * @return
     */
    public static String millasToDate(long millis, String pattern) {
        Date date = new Date(millis);
        return dateToString(date, pattern);
    }

    /**
     * 将日期按照Android友空格式规划输出
     *
     * @param dateString
     * @return
     * @throws java.text.ParseException
     */
    public static String getAppFriendlyDate(String dateString) throws ParseException {
        // Null or empty input returns an empty string. Anything else must match the ISO 8601
        // pattern, including the trailing time zone, or a ParseException is thrown.
        if (TextUtils.isEmpty(dateString))
            return "";
        return getFriendlyDate(dateString, FORMAT_STYLE_ISO8601);
    }


    /**
     * 将指定日期字符串转换为友空格式
     *
     * @param dateString
     * @param pattern
     * @return
     * @throws java.text.ParseException
     */
    public static String getFriendlyDate(String dateString, String pattern) throws ParseException {
        String str = "";
        // Only null is short-circuited here. An empty string reaches the parser and throws.
        if (dateString == null)
            return str;
        long millis = getMillis(dateString, pattern);
        str = getFriendlyDate(millis);
        return str;
    }

    /**
     * 将给定毫秒数转为友空格式
     *
     * @param millis
     * @return
     */
    public static String getFriendlyDate(long millis) {
        //当天零点毫秒数
        long todayMillis = getCurrentFirstDate().getTime();
        //今年第一天毫秒数
        long yearMillis = getYearFirstDate(Calendar.getInstance().get(Calendar.YEAR)).getTime();

        //明年第一天
        long nextYearMillis = getYearFirstDate(Calendar.getInstance().get(Calendar.YEAR) + 1).getTime();


        // The cut-off is today's midnight plus a fixed 86,400,000 ms, so any time from tomorrow
        // onward lands in this branch. For example, tomorrow at 09:00 prints as "M-d 09:00", and a
        // time after next New Year prints with the year.
        if (millis > todayMillis + 1000 * 60 * 60 * 24) {//未来一天已外
            //显示年月日  时间
            if (millis > nextYearMillis) //明年以外显示  yyyy-M-d HH:mm
                return millasToDate(millis, FORMAT_STYLE_FULL);
            else //今年内显示  M-d HH:mm
                return millasToDate(millis, FORMAT_STYLE_F_MID);
        } else if (millis > todayMillis) {//今天
            //显示时间
            return millasToDate(millis, FORMAT_STYLE_F_SIMPLE);
        } else if (millis > yearMillis) {
            // Earlier this year, before today, shows month and day. A time exactly at today's
            // midnight is not after todayMillis, so it falls here rather than into the today
            // branch. Anything at or before January 1 00:00 prints in the full form.
            return millasToDate(millis, FORMAT_STYLE_F_MID);
        }
        return millasToDate(millis, FORMAT_STYLE_FULL);
    }

    /**
     * 根据年份返回当年第一天日期
     *
     * @param year
     * @return
     */
    public static Date getYearFirstDate(int year) {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, so only the year is set and the result is January 1,
        // 00:00:00.000 local time.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        return calendar.getTime();
    }

    /**
     * 当天零点时间
     *
     * @return
     */
    public static Date getCurrentFirstDate() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);

        int month = cal.get(Calendar.MONTH);
        int date = cal.get(Calendar.DATE);

        // Clearing drops the hour, minute, second and millisecond fields. Setting back year, month
        // and day then yields local midnight of today.
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, date);
        return cal.getTime();
    }

    /**
     * 秒数转化为时分秒时间
     *
     * @param second
     * @return
     */
    public static String second2String(long second) {

        // Hours are not wrapped at 24, and values over 99 print as they are. Example: 3725 gives
        // hour 1, minute (3725 - 3600) / 60 = 2, second 5, so "01:02:05".
        int hour = (int) (second / 3600);
        long minute = (second - hour * 3600) / 60;
        long seco = second % 60;
        return String.format("%s:%s:%s", hour > 9 ? hour : "0" + hour, minute > 9 ? minute : "0" + minute, seco > 9 ? seco : "0" + seco);
    }


    /**
     * Same layout as second2String but takes milliseconds, and whole seconds are truncated.
     * Example: 3,725,999 gives "01:02:05".
     */
    public static String millis2TimeString(long millis) {
        int second = 0;
        int minute = 0;
        int hour = 0;
        hour = (int) (millis / (long) 1000 / (long) (3600));
        // Minutes wrap at 60 here, while hours keep counting past 24.
        minute = (int) (millis / (long) 1000 / (long) 60 % 60);
        second = (int) (millis / (long) 1000 % (long) (60));
        String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
        String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        // Only the seconds field is clamped to 0 for negative input. The hour and minute fields
        // would still carry negative numbers.
        String secondStr = second < 10 ? ("0" + (second < 0 ? 0 : second))
                : ((second < 0 ? 0 : second) + "");

        return hourStr + ":" + minuteStr + ":" + secondStr;
    }
}
