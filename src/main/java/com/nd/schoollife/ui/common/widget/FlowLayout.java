package com.nd.schoollife.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search page's flow of hot keys: the common search widget's flow layout, which lays its
 * children out in rows (orientation 0, the only one it knows).
 */
public class FlowLayout extends com.nd.sdp.android.common.search_widget.flow.FlowLayout {

    private int mOrientation;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        requestLayout();
    }
}
