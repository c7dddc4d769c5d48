package com.nd.sdp.liveplay.common.event;

import com.nd.sdp.liveplay.common.exception.BaseVideoLiveError;

/**
 * Told of a player's errors; obj is the player.
 */
public interface VideoLiveErrorListener {
    void onError(BaseVideoLiveError error, Object obj);
}
