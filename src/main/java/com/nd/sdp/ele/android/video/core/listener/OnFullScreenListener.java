package com.nd.sdp.ele.android.video.core.listener;

public interface OnFullScreenListener {

    void onBeforeFullScreen(boolean isFullScreen);
}
