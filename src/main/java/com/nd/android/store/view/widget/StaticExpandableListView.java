/*
 * Expandable list that is measured with a bounded height instead of the height its parent offers.
 * The bound is read from index 0 of the store_max_height_listview styleable. When that bound is
 * zero or missing, a very large AT_MOST bound is used, so the list reports the full height of its
 * content.
 */
package com.nd.android.store.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 用于替换不可滚动的ExpandableListView
 */
public class StaticExpandableListView extends ExpandableListView {
    private int mMaxHeight;

    public StaticExpandableListView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StaticExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaticExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.store_max_height_listview);
        // Read as a pixel dimension with a default of 0, and 0 means no maximum. The TypedArray is
        // recycled right after this single read.
        mMaxHeight = typedArray.getDimensionPixelOffset(0, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive max caps the height as AT_MOST. The fallback shifts Integer.MAX_VALUE right
        // by two because MeasureSpec stores the mode in the top two bits, so the size must fit in
        // the lower 30.
        if (mMaxHeight > 0) {
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST));
        } else {
            /*
         * Calculate entire height by providing a very large height.
         */
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
