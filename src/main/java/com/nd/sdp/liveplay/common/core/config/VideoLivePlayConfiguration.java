package com.nd.sdp.liveplay.common.core.config;

import java.util.HashMap;

/**
 * What a player plays: the path, and its settings by key (KEY_MEDIA_TPYE, KEY_ALLOW_MOBILE_NET ...).
 */
public abstract class VideoLivePlayConfiguration extends HashMap<String, Object> {
    private String playPath;

    public String getPlayPath() {
        return playPath;
    }

    /** Sets the path; false, and the path kept, for an empty one. */
    public boolean setPlayPath(String playPath) {
        if (playPath == null || playPath.length() == 0) {
            return false;
        }
        this.playPath = playPath;
        return true;
    }

    public abstract boolean isValid();
}
