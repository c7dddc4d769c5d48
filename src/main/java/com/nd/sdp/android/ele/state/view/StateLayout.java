package com.nd.sdp.android.ele.state.view;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The container that takes a page's content and its state views, one shown at a time; it shimmers
 * while loading when asked to. It fills the place it is put in (StateViewManager hands its layout
 * params to the content it takes).
 */
public class StateLayout extends ShimmerLayout {

    public StateLayout(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
