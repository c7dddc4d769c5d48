package com.nd.sdp.android.ranking.widget.view;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * The waterfall layout of a ranking (its columns side by side).
 */
public class RankingStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public RankingStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
