package com.nd.sdp.ele.android.video.engine.model;

/**
 * Why an engine stopped playing.
 */
public enum PlayErrorType {
    UNKNOWN,
    IO,
    TIMED_OUT,
    UNSUPPORTED,
    MALFORMED,
    SERVER_DIED,
    EARLY_COMPLETE
}
