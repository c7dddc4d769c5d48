package com.nd.sdp.liveplay.common.event;

/**
 * Told of a player's states; obj is the player.
 */
public interface VideoLiveStateListener {
    void onLiveStartPlay(Object obj);

    void onLiveStopPlay(Object obj);

    void onLiveCompleted(Object obj);

    void onLiveLoading(Object obj);

    void onLiveStateChange(Object obj, int what, String extra);
}
