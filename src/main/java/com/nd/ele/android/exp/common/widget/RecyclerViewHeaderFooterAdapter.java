package com.nd.ele.android.exp.common.widget;

import android.support.v7.widget.RecyclerView;

/**
 * The header and footer adapter of the exam player's lists (my study's, whose intermediary type
 * this one shares).
 */
public class RecyclerViewHeaderFooterAdapter extends com.nd.hy.android.elearning.mystudy.widget.RecyclerViewHeaderFooterAdapter {

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary intermediary) {
        super(layoutManager, intermediary);
    }
}
