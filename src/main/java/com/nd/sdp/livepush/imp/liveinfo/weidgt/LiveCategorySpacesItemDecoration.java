package com.nd.sdp.livepush.imp.liveinfo.weidgt;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A space of 8dp around each category of the category choice.
 */
public class LiveCategorySpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public LiveCategorySpacesItemDecoration(Context context) {
        space = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
