package com.nd.sdp.ele.android.video.engine.model;

/**
 * The state of a player's engine. Each state also carries the code of its last step, set by the
 * engine as it goes (for the MediaPlayer engine: 0 preparing, 1 prepared, 16 started, 17 loading,
 * 19 buffering, 20 playing, 33 paused, 48 finished, 50 finished by an error).
 */
public enum VideoState {
    Stop,
    Preparing,
    Playing,
    Pause,
    Finish;

    private int mVideoState;

    public void setVideoState(int videoState) {
        mVideoState = videoState;
    }

    public int getVideoState() {
        return mVideoState;
    }
}
