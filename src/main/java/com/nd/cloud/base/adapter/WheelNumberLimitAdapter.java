/*
 * Supplies a wheel picker with ready-made strings from a list, showing its first count entries,
 * with each row at least 36dp tall.
 */
package com.nd.cloud.base.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.nd.cloud.base.view.wheel.AbstractWheelTextAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 可以显示范围数据
 */
public class WheelNumberLimitAdapter extends AbstractWheelTextAdapter {
    private final Context mContext;
    private final List<String > mDataNumber;
    private final int mCount;

    public WheelNumberLimitAdapter(Context ctx, List<String> data, int count) {
        super(ctx);
        mContext = ctx;
        mDataNumber = data;
        // The count is kept apart from the list size; it must not exceed data.size(), since
        // getItemText indexes the list directly for indices 0 to count - 1.
        mCount = count;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
        view.setMinimumHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 36f, mContext.getResources().getDisplayMetrics()));
    }

    @Override
    protected CharSequence getItemText(int index) {
        // The stored string is returned unchanged, with no number formatting.
        return mDataNumber.get(index);
    }

    @Override
    public int getItemsCount() {
        return mCount;
    }
}
