package com.nd.module_cloudalbum.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.tbdx.R;

/**
 * Even gaps between the cells of a grid (of spanCount columns, or the grid layout's own), with
 * or without a gap along the outer edges.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpacing;
    private final int mSpanCount;
    private final boolean mIncludeEdge;

    public GridSpacingItemDecoration(Context context, int spanCount, boolean includeEdge) {
        mSpacing = context.getResources().getDimensionPixelSize(R.dimen.cloudalbum_main_album_name_item_decoration);
        mSpanCount = spanCount;
        mIncludeEdge = includeEdge;
    }

    public GridSpacingItemDecoration(Context context, boolean includeEdge) {
        this(context, 0, includeEdge);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = mSpanCount;
        int column = parent.getChildAdapterPosition(view);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            if (spanCount <= 0) {
                spanCount = manager.getSpanCount();
            }
            column = manager.getSpanSizeLookup().getSpanIndex(column, spanCount);
        }
        if (spanCount <= 0) {
            spanCount = 1;
        }
        column = column % spanCount;
        if (mIncludeEdge) {
            outRect.left = mSpacing - column * mSpacing / spanCount;
            outRect.right = (column + 1) * mSpacing / spanCount;
        } else {
            outRect.left = column * mSpacing / spanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / spanCount;
        }
        outRect.bottom = mSpacing;
    }
}
