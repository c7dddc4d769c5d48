package com.nd.ele.android.exp.wq.filter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The space around each tag of the filter's grids, in dp.
 */
class WqFilterSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpaceDp;

    WqFilterSpacesItemDecoration(int spaceDp) {
        mSpaceDp = spaceDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = (int) (mSpaceDp * view.getResources().getDisplayMetrics().density);
        outRect.set(space, space, space, space);
    }
}
