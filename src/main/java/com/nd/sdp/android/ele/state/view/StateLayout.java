package com.nd.sdp.android.ele.state.view;

import android.content.Context;

/**
 * The container that takes a page's content and its state views, one shown at a time; it shimmers
 * while loading when asked to.
 */
public class StateLayout extends ShimmerLayout {

    public StateLayout(Context context) {
        super(context);
    }
}
