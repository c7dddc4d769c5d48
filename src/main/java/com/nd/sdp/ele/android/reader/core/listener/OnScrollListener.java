package com.nd.sdp.ele.android.reader.core.listener;

public interface OnScrollListener {

    void onScrollBegin();

    void onScroll();

    void onScrollEnd();
}
