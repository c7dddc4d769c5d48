package com.nd.sdp.android.common.ui.timepicker.adapter;

import android.content.Context;

import com.nd.social.wheelview.wheel.adapter.AbstractWheelTextAdapter;

import java.util.Locale;

/**
 * The numbers from min to max in a format, each followed by a unit ("05月").
 */
public class NumericWithUnitWheelAdapter extends AbstractWheelTextAdapter {

    private final int mMin;
    private final int mMax;
    private final String mFormat;
    private final String mUnit;

    public NumericWithUnitWheelAdapter(Context context, int min, int max, String format, String unit) {
        super(context);
        mMin = min;
        mMax = max;
        mFormat = format;
        mUnit = unit;
    }

    @Override
    public int getItemsCount() {
        return mMax - mMin + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        return String.format(Locale.US, mFormat, mMin + index) + mUnit;
    }
}
