package com.nd.hy.android.sdp.qa.view.widget;

import android.content.Context;

import com.nd.sdp.android.common.ui.bottomsheet.common.RecyclerViewDivider;

/**
 * A line of the given height and colour between a list's rows (the common UI's divider, one
 * column).
 */
public class RecycleViewDivider extends RecyclerViewDivider {

    public RecycleViewDivider(Context context, int orientation, int height, int color) {
        super(context, orientation, height, color, 1);
    }
}
