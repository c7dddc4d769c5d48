/*
 * Shows a numeric wheel in which the label at the current value gets a highlight color and all
 * other labels the normal color. getItem records the index being drawn in mCurrentItem before
 * delegating to the base class, and configureTextView compares that index with the stored value.
 * The constructor and setValue both store the value as an offset from the minimum, so it lines up
 * with wheel indexes.
 */
package com.nd.module_birthdaywishes.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.view.widget.wheel.NumericWheelAdapter;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 可配置选中、非选中的TextView字体色
 */
public class BirthdayWishesNumberWheelAdapter extends NumericWheelAdapter {

    private int mCurrentItem;
    private int mCurrentValue;
    private Context mContext;

    private static final int TEXT_SIZE = 18;

    public BirthdayWishesNumberWheelAdapter(Context context, int minValue, int maxValue, int currentValue) {
        super(context, minValue, maxValue);
        mContext = context;
        // Stored as a zero-based wheel index: with minValue 1900 and currentValue 2000 it becomes
        // 100.
        mCurrentValue = currentValue - minValue;
        setTextSize(TEXT_SIZE);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
        // Compares two indexes, not raw values, because both were shifted by the minimum.
        if (mCurrentItem == mCurrentValue) {// 在此可单独设置选中按钮的样式
            view.setTextColor(mContext.getResources().getColor(R.color.birthdaywishes_cur_year_color));
        } else {
            view.setTextColor(mContext.getResources().getColor(R.color.birthdaywishes_normal_year_color));
        }
        view.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        mCurrentItem = index;
        return super.getItem(index, cachedView, parent);
    }

    /**
     * Takes the minimum first and stores the same offset as the constructor; nothing is redrawn
     * here.
     */
    public void setValue(int mMinValue, int mCurrentValue) {
        this.mCurrentValue = mCurrentValue - mMinValue;
    }
}
