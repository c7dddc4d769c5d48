package com.nd.hy.android.e.exam.center.main.view.widget.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.nd.hy.android.e.exam.center.main.view.widget.RecyclerViewHeaderFooterAdapter;

/**
 * Loads the next page of an exam center list when its last item shows (my study's loader, with
 * its bottom states).
 */
public class RecyclerViewLoadMoreUtil extends com.nd.hy.android.elearning.mystudy.util.RecyclerViewLoadMoreUtil {

    public RecyclerViewLoadMoreUtil(Context context, RecyclerView recyclerView, RecyclerViewHeaderFooterAdapter adapter) {
        super(context, recyclerView, adapter);
    }
}
