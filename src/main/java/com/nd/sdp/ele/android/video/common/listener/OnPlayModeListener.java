package com.nd.sdp.ele.android.video.common.listener;

public interface OnPlayModeListener {

    void onVideoModeChange();

    void onAudioModeChange();
}
