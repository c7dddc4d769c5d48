package com.nd.sdp.android.ele.common.ui.filter.data;

import android.content.Context;

import com.nd.sdp.android.ele.common.ui.filter.view.block.IBlock;
import com.nd.sdp.android.ele.common.ui.filter.view.block.RangeFilterBlock;

/**
 * A filter condition of a range (a minimum and a maximum typed in), within limits; its values go
 * back to the defaults at a reset. (Its hints, type, limits and defaults are given by no caller in
 * this program: a range block shows it empty and checks nothing.)
 */
public class RangeFilterCondition extends AbsFilterCondition {
    private String mMinHint;
    private String mMaxHint;
    private Class<?> mInputType;
    private String mMinLimit;
    private String mMaxLimit;
    private String mMinDefaultValue;
    private String mMaxDefaultValue;
    private String mMinValue;
    private String mMaxValue;

    public String getMinHint() {
        return mMinHint;
    }

    public String getMaxHint() {
        return mMaxHint;
    }

    /** The type of the values (String, or a number class that the block checks). */
    public Class<?> getInputType() {
        return mInputType;
    }

    public String getMinLimit() {
        return mMinLimit;
    }

    public String getMaxLimit() {
        return mMaxLimit;
    }

    public String getMinDefaultValue() {
        return mMinDefaultValue;
    }

    public String getMaxDefaultValue() {
        return mMaxDefaultValue;
    }

    public String getMinValue() {
        return mMinValue;
    }

    public String getMaxValue() {
        return mMaxValue;
    }

    public RangeFilterCondition setMinMaxValue(String minValue, String maxValue) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        return this;
    }

    @Override
    public int getFilterType() {
        return TYPE_NUM_RANGE_1;
    }

    /** The range as its two values; null when neither is given. */
    @Override
    public SingleFilterResult getResult() {
        if ((mMinValue == null || mMinValue.isEmpty()) && (mMaxValue == null || mMaxValue.isEmpty())) {
            return null;
        }
        return new SingleFilterResult(getKey(), mMinValue, mMaxValue);
    }

    @Override
    public boolean reset() {
        boolean changed = !String.valueOf(mMinValue).equals(String.valueOf(mMinDefaultValue))
                || !String.valueOf(mMaxValue).equals(String.valueOf(mMaxDefaultValue));
        mMinValue = mMinDefaultValue;
        mMaxValue = mMaxDefaultValue;
        return changed;
    }

    @Override
    public IBlock onCreateView(Context context) {
        return new RangeFilterBlock(context);
    }
}
