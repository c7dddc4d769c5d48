package com.nd.module_im.common.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin line under each row of an IM list, indented from the left by leftPaddingDp; the rows at
 * the positions given take none.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHeight;
    private final int mLeftPadding;
    private final int[] mNoDividerPositions;

    public ListDividerDecoration(Resources resources) {
        this(resources, 0, new int[0]);
    }

    protected ListDividerDecoration(Resources resources, int leftPaddingDp, int[] noDividerPositions) {
        float density = resources.getDisplayMetrics().density;
        mHeight = Math.max(1, (int) (density / 2));
        mLeftPadding = (int) (leftPaddingDp * density);
        mNoDividerPositions = noDividerPositions;
        mPaint.setColor(0xFFE5E5E5);
    }

    private boolean hasDivider(int position) {
        for (int p : mNoDividerPositions) {
            if (p == position) {
                return false;
            }
        }
        return position >= 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(parent.getChildAdapterPosition(view)) ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent.getChildAdapterPosition(child))) {
                c.drawRect(child.getLeft() + mLeftPadding, child.getBottom(), child.getRight(), child.getBottom() + mHeight, mPaint);
            }
        }
    }
}
