package com.nd.sdp.live.impl.mmyzone.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A space of 8dp below each card of my zone's lists, and above the first.
 */
public class LiveSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public LiveSpacesItemDecoration(Context context) {
        space = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
