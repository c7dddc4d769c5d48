package com.nd.hy.android.enroll.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.nd.hy.android.enroll.adapter.RecyclerViewHeaderFooterAdapter;

/**
 * Loads the next page of an enrolment list when its last item shows (my study's loader, with
 * its bottom states).
 */
public class RecyclerViewLoadMoreUtil extends com.nd.hy.android.elearning.mystudy.util.RecyclerViewLoadMoreUtil {

    public RecyclerViewLoadMoreUtil(Context context, RecyclerView recyclerView, RecyclerViewHeaderFooterAdapter adapter) {
        super(context, recyclerView, adapter);
    }
}
