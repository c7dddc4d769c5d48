package com.nd.cloudoffice.selectlist.widget;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag flow of AutoChangeTagLayout: tags left to right in rows, and the height of each row.
 */
public class FlowLayout extends com.nd.sdp.android.common.search_widget.flow.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    /** The heights of the laid-out rows, top to bottom. */
    public List<Integer> getLineHeight() {
        List<Integer> heights = new ArrayList<>();
        int top = -1, bottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childTop = child.getTop() - lp.topMargin;
            if (childTop != top) {
                if (top >= 0) {
                    heights.add(bottom - top);
                }
                top = childTop;
            }
            bottom = Math.max(bottom, child.getBottom() + lp.bottomMargin);
        }
        if (top >= 0) {
            heights.add(bottom - top);
        }
        return heights;
    }
}
