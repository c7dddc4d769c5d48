package com.nd.hy.android.ele.exam.view.widget;

import android.support.v7.widget.RecyclerView;

/**
 * The header and footer adapter of the exam's lists (my study's, whose intermediary type this one
 * shares).
 */
public class RecyclerViewHeaderFooterAdapter extends com.nd.hy.android.elearning.mystudy.widget.RecyclerViewHeaderFooterAdapter {

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary intermediary) {
        super(layoutManager, intermediary);
    }
}
