package com.nd.sdp.ele.android.video.common.m3u8;

/**
 * The host that serves the keys of encrypted (m3u8) videos, set by the player's users from their
 * configuration.
 */
public enum EleVideoHostHelper {
    INSTANCE;

    private String mVideoKeyHost;

    public String getVideoKeyHost() {
        return mVideoKeyHost;
    }

    public void setVideoKeyHost(String videoKeyHost) {
        mVideoKeyHost = videoKeyHost;
    }
}
