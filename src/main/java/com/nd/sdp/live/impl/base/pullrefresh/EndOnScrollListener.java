package com.nd.sdp.live.impl.base.pullrefresh;

import android.support.v7.widget.LinearLayoutManager;

import com.nd.sdp.live.impl.list.widget.EndlessRecyclerOnScrollListener;

/**
 * The next page asked for at a list's end (EndlessRecyclerOnScrollListener), for the replay lists.
 */
public abstract class EndOnScrollListener extends EndlessRecyclerOnScrollListener {
    public EndOnScrollListener(LinearLayoutManager layoutManager) {
        super(layoutManager);
    }
}
