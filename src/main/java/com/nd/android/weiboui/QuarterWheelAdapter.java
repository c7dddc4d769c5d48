/*
 * Quarter wheel over the inherited number range; getItemId turns the quarter at a position into
 * HistoryTimeUtils.getQuarterStartMillis for the year fixed at construction.
 */
package com.nd.android.weiboui;

import android.content.Context;

import com.nd.android.weiboui.utils.common.HistoryTimeUtils;

public class QuarterWheelAdapter extends NumberWheelAdapter {
    private int year;

    public QuarterWheelAdapter(Context context, int year, int minValue, int maxValue, String format) {
        super(context, minValue, maxValue, format);
        this.year = year;
    }

    @Override
    public long getItemId(int i) {
        int quarter = valueAt(i);
        return HistoryTimeUtils.getQuarterStartMillis(year, quarter);
    }
}
