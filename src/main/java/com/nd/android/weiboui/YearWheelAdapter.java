/*
 * Year wheel that passes the descending flag through, so years can run newest first; getItemId
 * maps the year at a position to HistoryTimeUtils.getYearStartMillis.
 */
package com.nd.android.weiboui;

import android.content.Context;

import com.nd.android.weiboui.utils.common.HistoryTimeUtils;

public class YearWheelAdapter extends NumberWheelAdapter {

    public YearWheelAdapter(Context context, int minValue, int maxValue, String format, boolean descending) {
        super(context, minValue, maxValue, format, descending);
    }

    @Override
    public long getItemId(int i) {
        int year = valueAt(i);
        return HistoryTimeUtils.getYearStartMillis(year);
    }
}
