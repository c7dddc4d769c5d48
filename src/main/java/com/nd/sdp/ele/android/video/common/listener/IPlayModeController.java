package com.nd.sdp.ele.android.video.common.listener;

/**
 * An engine that can play a video's sound alone (audio mode) or with its picture (video mode).
 */
public interface IPlayModeController {

    void setVideoMode();

    void setAudioMode();
}
