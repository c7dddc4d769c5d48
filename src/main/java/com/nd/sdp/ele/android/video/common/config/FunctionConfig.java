package com.nd.sdp.ele.android.video.common.config;

/**
 * The settings a player's users change for one play; a finished player puts them back to the
 * defaults. No user of this program changes any, so there is nothing to put back.
 */
public enum FunctionConfig {
    INSTANCE;

    public void resetState() {
    }
}
