package com.nd.sdp.im.common.utils.calendar2;

import android.icu.util.ChineseCalendar;

import java.util.Date;

/**
 * Lunar dates, from the platform's ICU Chinese calendar.
 */
public final class LunarUtils {
    private LunarUtils() {
    }

    /** The lunar date of a day. */
    public static LunarCalendar getLunarCalendar(Date date) {
        ChineseCalendar calendar = new ChineseCalendar(date);
        return new LunarCalendar(calendar.get(ChineseCalendar.MONTH) + 1, calendar.get(ChineseCalendar.DAY_OF_MONTH));
    }
}
