package com.nd.sdp.ele.android.video.core.listener;

/**
 * Told once a player stopped with {@code stopAsync} has let its engine go.
 */
public interface OnVideoPlayerReleaseListener {

    void released();
}
