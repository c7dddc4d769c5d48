package com.nd.sdp.android.ele.swipe.event;

/**
 * Told how loading more of a list goes: under way, done, or failed.
 */
public interface OnLoadStateChangeListener {

    void onLoading();

    void onLoadFinish();

    void onLoadFail();
}
