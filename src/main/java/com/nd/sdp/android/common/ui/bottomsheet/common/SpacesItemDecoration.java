package com.nd.sdp.android.common.ui.bottomsheet.common;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spreads the items of a grid row evenly: the width left over by columns items of itemWidth is
 * shared out as equal gaps before, between and after them.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mColumns;
    private final int mItemWidth;

    public SpacesItemDecoration(Context context, int columns, int itemWidth) {
        mColumns = Math.max(1, columns);
        mItemWidth = itemWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (position < 0 || width <= 0) {
            return;
        }
        int gap = Math.max(0, (width - mColumns * mItemWidth) / (mColumns + 1));
        int column = position % mColumns;
        int cell = width / mColumns;
        // the item's left edge should be at gap + column * (itemWidth + gap) within the row
        int left = gap + column * (mItemWidth + gap) - column * cell;
        outRect.left = left;
        outRect.right = cell - mItemWidth - left;
    }
}
