/*
 * Wheel adapter over the consecutive integers minValue through maxValue, shown ascending or, when
 * descending is set, from maxValue down. getItemText and valueAt turn a position into a value by
 * arithmetic. The values list is used only by indexOfValue, to map a value back to a position.
 * getItemId returns 0 here, and the period subclasses override it to return a timestamp.
 */
package com.nd.android.weiboui;

import android.content.Context;

import com.nd.social.wheelview.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class NumberWheelAdapter extends AbstractWheelTextAdapter {
    private int minValue;
    private int maxValue;
    private String format;
    private boolean descending;
    List<Integer> values;

    public NumberWheelAdapter(Context context) {
        this(context, 0, 9);
    }

    public NumberWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumberWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this(context, minValue, maxValue, format, false);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /**
     * Constructor on internal wheel adapter
     * @param minValue   the wheel min value
     * @param maxValue   the wheel max value
     * @param format     the format string
     * @param descending enable desending mode
     */
    public NumberWheelAdapter(Context context, int minValue, int maxValue, String format, boolean descending) {
        super(context);

        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.descending = descending;

        values = new ArrayList<>();
        for (int i = minValue; i <= maxValue; i++) {
            values.add(i);
        }
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value;
            if(descending) {
                // Descending mirrors the range: with 1..12, index 0 gives 12 and index 11 gives 1.
                value = maxValue - index;
            } else {
                value = minValue + index;
            }
            // A null format shows the bare number; otherwise String.format applies it, so "%02d"
            // turns 5 into "05".
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    public int valueAt(int index) {
        // An out-of-range index returns 0, which can also be a real value when the range includes
        // 0.
        int value = 0;
        if (index >= 0 && index < getItemsCount()) {
            if(descending) {
                value = maxValue - index;
            } else {
                value = minValue + index;
            }
        }
        return value;
    }

    public int indexOfValue(int value) {
        // Descending converts the ascending list index: for 1..5, value 4 is at list index 3,
        // giving 5-3-1=1, and valueAt(1) returns 4 again.
        return descending ? (getItemsCount() - values.indexOf(value) - 1) : values.indexOf(value);
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public long getItemId(int i) {
        return 0;
    }
}
