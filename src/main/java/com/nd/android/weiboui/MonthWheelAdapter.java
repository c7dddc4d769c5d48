/*
 * Month wheel over the inherited number range; getItemId turns the month at a position into
 * HistoryTimeUtils.getMonthStartMillis for the year fixed at construction.
 */
package com.nd.android.weiboui;

import android.content.Context;

import com.nd.android.weiboui.utils.common.HistoryTimeUtils;

public class MonthWheelAdapter extends NumberWheelAdapter {
    private int year;

    public MonthWheelAdapter(Context context, int year, int minValue, int maxValue, String format) {
        super(context, minValue, maxValue, format);
        this.year = year;
    }

    @Override
    public long getItemId(int i) {
        int month = valueAt(i);
        return HistoryTimeUtils.getMonthStartMillis(year, month);
    }
}
