package com.nd.sdp.im.common.utils.calendar2;

/**
 * A date of the Chinese lunar calendar: its month (1 to 12) and its day in the month (1 to 30),
 * as the birthday checks compare them.
 */
public class LunarCalendar {
    private final int month;
    private final int day;

    public LunarCalendar(int month, int day) {
        this.month = month;
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
