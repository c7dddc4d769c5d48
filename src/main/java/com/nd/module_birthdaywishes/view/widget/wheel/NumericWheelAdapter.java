package com.nd.module_birthdaywishes.view.widget.wheel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.social.wheelview.wheel.adapter.AbstractWheelTextAdapter;

/**
 * 滚轮上从 minValue 到 maxValue 的整数；子类可在 configureTextView 里给每一项设样式
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int mMinValue;
    private final int mMaxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        mMinValue = minValue;
        mMaxValue = maxValue;
    }

    @Override
    public CharSequence getItemText(int index) {
        return index >= 0 && index < getItemsCount() ? String.valueOf(mMinValue + index) : null;
    }

    @Override
    public int getItemsCount() {
        return mMaxValue - mMinValue + 1;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        if (view instanceof TextView) {
            configureTextView((TextView) view);
        }
        return view;
    }

    protected void configureTextView(TextView view) {
    }
}
