package com.nd.sdp.android.ele.state.view;

import android.view.View;

/**
 * One state a page shows (its content, loading, a failed load or nothing to show): its view, shown
 * or hidden.
 */
public interface StateView {

    enum STATE {
        CONTENT, LOADING, LOAD_FAIL, EMPTY
    }

    STATE getState();

    View getView();

    void show();

    void hide();
}
