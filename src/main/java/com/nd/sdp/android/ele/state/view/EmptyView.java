package com.nd.sdp.android.ele.state.view;

import android.content.Context;
import android.view.View;

/**
 * The state shown when a page has nothing to show.
 */
public class EmptyView extends BaseStateView {

    public EmptyView(View view) {
        super(view);
    }

    public EmptyView(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public STATE getState() {
        return STATE.EMPTY;
    }
}
