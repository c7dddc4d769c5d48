/*
 * Supplies a wheel picker with consecutive integers: index i shows startNumber + i for count
 * items, and each text row gets a minimum height of 36dp.
 */
package com.nd.cloud.base.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.nd.cloud.base.view.wheel.AbstractWheelTextAdapter;
import com.nd.sdp.imapp.fix.Hack;

public class WheelNumberAdapter extends AbstractWheelTextAdapter {
    private final Context mContext;
    private final int mStartNumber, mCount;

    public WheelNumberAdapter(Context ctx, int startNumber, int count) {
        super(ctx);
        mContext = ctx;
        mStartNumber = startNumber;
        mCount = count;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
        // 36dp is converted to pixels with the current density, e.g. 108px at 3x.
        view.setMinimumHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 36f, mContext.getResources().getDisplayMetrics()));
    }

    @Override
    protected CharSequence getItemText(int index) {
        // E.g. startNumber 1 and count 12 give the texts "1" to "12" at indices 0 to 11.
        return String.valueOf(mStartNumber + index);
    }

    @Override
    public int getItemsCount() {
        return mCount;
    }
}
