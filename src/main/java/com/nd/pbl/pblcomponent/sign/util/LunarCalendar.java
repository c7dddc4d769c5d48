package com.nd.pbl.pblcomponent.sign.util;

import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;

/**
 * The Chinese calendar's date of a day, by the platform's ICU Chinese calendar, and its text as
 * the calendar's cells show it (the first of a month shows the month).
 */
public final class LunarCalendar {
    private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};

    private LunarCalendar() {
    }

    /** {lunar year, month (1 to 12), day (1 to 30), 1 for a leap month else 0}. */
    public static int[] solarToLunar(int year, int month, int day) {
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.setTimeInMillis(new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis());
        return new int[]{chinese.get(ChineseCalendar.EXTENDED_YEAR) - 2637, chinese.get(ChineseCalendar.MONTH) + 1,
                chinese.get(ChineseCalendar.DAY_OF_MONTH), chinese.get(ChineseCalendar.IS_LEAP_MONTH)};
    }

    /** The day's text: 初一 to 三十, the month's name (such as 正月, 闰四月) on the first. */
    public static String lunarToTextDay(int[] lunar) {
        int day = lunar[2];
        if (day == 1) {
            return (lunar[3] == 1 ? "闰" : "") + MONTHS[lunar[1] - 1] + "月";
        }
        if (day <= 10) {
            return "初" + NUMBERS[day - 1];
        }
        if (day < 20) {
            return "十" + NUMBERS[day - 11];
        }
        if (day == 20) {
            return "二十";
        }
        if (day < 30) {
            return "廿" + NUMBERS[day - 21];
        }
        return "三十";
    }
}
