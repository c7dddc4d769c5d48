package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The dividers of the chat list: a thin line under each conversation row, none under the header
 * rows.
 */
public class RecentContactItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHeaderCount;
    private final int mHeight;
    private final Paint mPaint = new Paint();

    public RecentContactItemDecoration(Context context, int headerCount) {
        mHeaderCount = headerCount;
        mHeight = Math.max(1, (int) context.getResources().getDisplayMetrics().density / 2);
        mPaint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, parent.getChildAdapterPosition(view) >= mHeaderCount ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= mHeaderCount) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mHeight, mPaint);
            }
        }
    }
}
