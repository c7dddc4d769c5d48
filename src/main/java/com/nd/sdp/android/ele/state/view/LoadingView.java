package com.nd.sdp.android.ele.state.view;

import android.content.Context;

/**
 * The state shown while a page loads.
 */
public class LoadingView extends BaseStateView {

    public LoadingView(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public STATE getState() {
        return STATE.LOADING;
    }
}
