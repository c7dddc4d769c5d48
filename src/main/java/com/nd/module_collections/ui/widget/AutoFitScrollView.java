/*
 * A ScrollView whose height comes from two dimension resources rather than from the parent's
 * constraints, chosen by how tall its single child measures.
 */
package com.nd.module_collections.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.nd.app.factory.tbdx.R;

/**
 * 自适应高度的ScrollView
 */
public class AutoFitScrollView extends ScrollView {

    /**
     * Pixel bounds read from collections_edit_tag_max_height and collections_edit_tag_min_height
     * in init.
     */
    private int mMaxHeight = 0;
    private int mMinHeight = 0;

    public AutoFitScrollView(Context context) {
        super(context);
        init();
    }

    public AutoFitScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public AutoFitScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mMaxHeight = (int) getResources().getDimension(R.dimen.collections_edit_tag_max_height);
        mMinHeight = (int) getResources().getDimension(R.dimen.collections_edit_tag_min_height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = heightMeasureSpec;
        View childView = getChildAt(0);
        // Measures the first child with the incoming specs, so the view expects at least one
        // child.
        childView.measure(widthMeasureSpec, heightMeasureSpec);
        int width = childView.getMeasuredWidth();
        int childHeight = childView.getMeasuredHeight();
        // A child at or below the minimum gives the minimum height, and any taller child gives the
        // maximum, so only two heights are possible. For example, with min 40 and max 120, a child
        // of 80 gives 120, and one of 300 also gives 120.
        if (childHeight <= mMinHeight) {
            expandSpec = mMinHeight;
        } else if (childHeight > mMinHeight && childHeight < mMaxHeight) {
            expandSpec = mMaxHeight;
        } else if (childHeight >= mMaxHeight) {
            expandSpec = mMaxHeight;
        }
        setMeasuredDimension(width, expandSpec);
    }

}
