package com.nd.sdp.android.common.ui.timepicker.data;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * A solar date with its date in the Chinese lunar calendar (computed by the platform's ICU
 * Chinese calendar): the lunar year, month (a leap month negative) and day, and their Chinese
 * names through {@link #getChinese}.
 */
public class ChineseCalendar extends GregorianCalendar {

    public static final int CHINESE_YEAR = 801;
    public static final int CHINESE_MONTH = 802;
    public static final int CHINESE_DATE = 803;

    /** ICU counts its extended years from 2637 BC. */
    private static final int ICU_YEAR_OFFSET = 2637;
    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String DIGITS = "一二三四五六七八九十";

    public ChineseCalendar() {
    }

    public ChineseCalendar(Calendar calendar) {
        setTimeInMillis(calendar.getTimeInMillis());
    }

    private android.icu.util.ChineseCalendar icu() {
        android.icu.util.ChineseCalendar icu = new android.icu.util.ChineseCalendar();
        icu.setTimeInMillis(getTimeInMillis());
        return icu;
    }

    /**
     * The lunar year (numbered as the solar year in which it begins), month (1 to 12, negative
     * for a leap month) or day.
     */
    public int getLunar(int field) {
        android.icu.util.ChineseCalendar icu = icu();
        switch (field) {
            case CHINESE_YEAR:
                return icu.get(android.icu.util.Calendar.EXTENDED_YEAR) - ICU_YEAR_OFFSET;
            case CHINESE_MONTH:
                int month = icu.get(android.icu.util.Calendar.MONTH) + 1;
                return icu.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1 ? -month : month;
            default:
                return icu.get(android.icu.util.Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * Moves to a lunar date; month negative for a leap month.
     */
    public void setLunar(int year, int month, int day) {
        android.icu.util.ChineseCalendar icu = icu();
        icu.set(android.icu.util.Calendar.EXTENDED_YEAR, year + ICU_YEAR_OFFSET);
        icu.set(android.icu.util.Calendar.MONTH, Math.abs(month) - 1);
        icu.set(android.icu.util.ChineseCalendar.IS_LEAP_MONTH, month < 0 ? 1 : 0);
        icu.set(android.icu.util.Calendar.DAY_OF_MONTH, 1);
        day = Math.min(day, icu.getActualMaximum(android.icu.util.Calendar.DAY_OF_MONTH));
        icu.set(android.icu.util.Calendar.DAY_OF_MONTH, day);
        setTimeInMillis(icu.getTimeInMillis());
    }

    /**
     * The months of a lunar year in order, a leap month negative after the month it repeats.
     */
    public static List<Integer> getMonths(int year) {
        ChineseCalendar calendar = new ChineseCalendar();
        calendar.setLunar(year, 1, 1);
        List<Integer> months = new ArrayList<>();
        while (calendar.getLunar(CHINESE_YEAR) == year) {
            months.add(calendar.getLunar(CHINESE_MONTH));
            calendar.add(DAY_OF_MONTH, calendar.getDaysOfMonth() - calendar.getLunar(CHINESE_DATE) + 1);
        }
        return months;
    }

    /** The number of days of the lunar month. */
    public int getDaysOfMonth() {
        return icu().getActualMaximum(android.icu.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * The Chinese name of the lunar year ("甲辰年"), month ("闰二月") or day ("初一").
     */
    public String getChinese(int field) {
        int value = getLunar(field);
        switch (field) {
            case CHINESE_YEAR:
                return yearName(value);
            case CHINESE_MONTH:
                return monthName(value);
            default:
                return dayName(value);
        }
    }

    public static String yearName(int year) {
        return "" + STEMS.charAt(((year - 4) % 10 + 10) % 10) + BRANCHES.charAt(((year - 4) % 12 + 12) % 12) + "年";
    }

    public static String monthName(int month) {
        return (month < 0 ? "闰" : "") + MONTHS[Math.abs(month) - 1] + "月";
    }

    public static String dayName(int day) {
        if (day == 10 || day == 20 || day == 30) {
            return (day == 10 ? "初" : day == 20 ? "二" : "三") + "十";
        }
        return DAY_TENS[day / 10] + DIGITS.charAt(day % 10 - 1);
    }
}
