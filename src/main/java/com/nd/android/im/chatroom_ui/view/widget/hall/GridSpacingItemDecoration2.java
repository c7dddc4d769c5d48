/*
 * Spaces the items of a two-column RecyclerView grid. Items whose span size is 2 get no offsets at
 * all. Single-span items get the full spacing on top and half of it on one side, with the side
 * chosen by whether the adapter position is odd or even.
 */
package com.nd.android.im.chatroom_ui.view.widget.hall;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

public class GridSpacingItemDecoration2 extends RecyclerView.ItemDecoration {
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;
    private int spacing;
    private int halfSpacing;

    public GridSpacingItemDecoration2(@NonNull GridLayoutManager.SpanSizeLookup spanSizeLookup, int spacing) {
        this.spanSizeLookup = spanSizeLookup;
        this.spacing = spacing;
        // Integer division rounds down, so a spacing of 15 gives 7 and the two half gaps total 14.
        this.halfSpacing = spacing / 2;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // No item ever gets a bottom offset; vertical gaps come only from each single-span item's
        // top offset.
        outRect.bottom = 0;
        if (spanSizeLookup.getSpanSize(pos) == 2) {
            outRect.right = outRect.left = outRect.top = 0;
        } else {
            outRect.top = spacing;
            // With spacing 20, position 3 gets right 10 and left 0, while position 4 gets left 10
            // and right 0.
            if (pos % 2 != 0) {
                outRect.right = halfSpacing;
                outRect.left = 0;
            } else {
                outRect.right = 0;
                outRect.left = halfSpacing;
            }
        }
    }
}
