package com.nd.sdp.android.ele.common.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The e-learning pages' pull-to-refresh layout.
 */
public class EuiSwipeRefreshLayout extends SwipeRefreshLayout {

    public EuiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public EuiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
