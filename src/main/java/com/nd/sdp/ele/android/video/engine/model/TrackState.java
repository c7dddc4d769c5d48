package com.nd.sdp.ele.android.video.engine.model;

/**
 * The tracks an engine found in what it plays, as bits.
 */
public final class TrackState {

    public static final int NONE = 0;
    public static final int AUDIO = 1;
    public static final int VIDEO = 1 << 1;

    private TrackState() {
    }

    public static boolean containVideo(int trackState) {
        return (trackState & VIDEO) != 0;
    }
}
