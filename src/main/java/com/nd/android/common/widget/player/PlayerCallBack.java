package com.nd.android.common.widget.player;

/**
 * What the player tells its caller about one playback.
 */
public interface PlayerCallBack {
    void onPlayModeChange();

    void onPlayerStart();

    void onPlayerStop();

    void onPlayerPause();

    void onPlayerCompletion();
}
