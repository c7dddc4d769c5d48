package com.nd.sdp.android.ele.state.view;

/**
 * Told when the user asks to load again after a failed load.
 */
public interface RetryListener {

    void onRetry();
}
