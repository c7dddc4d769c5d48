package com.nd.sdp.liveplay.common.exception;

/**
 * An error of the live player, with its message.
 */
public class BaseVideoLiveError extends Exception {
    public BaseVideoLiveError(String msg) {
        super(msg);
    }
}
