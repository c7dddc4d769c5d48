/*
 * Day-of-month wheel over the inherited number range; getItemId turns the day at a position into
 * HistoryTimeUtils.getDateMillis for the year and month fixed at construction.
 */
package com.nd.android.weiboui;

import android.content.Context;

import com.nd.android.weiboui.utils.common.HistoryTimeUtils;

public class DayWheelAdapter extends NumberWheelAdapter {
    private int year;
    private int month;

    public DayWheelAdapter(Context context, int year, int month, int minValue, int maxValue, String format) {
        super(context, minValue, maxValue, format);
        this.year = year;
        this.month = month;
    }

    @Override
    public long getItemId(int i) {
        int day = valueAt(i);
        return HistoryTimeUtils.getDateMillis(year, month, day);
    }
}
