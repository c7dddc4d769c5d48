package com.nd.android.common.widget.player;

/**
 * Told how a voice played by AudioRecordPlayer goes: started, paused, stopped, played to its end,
 * and when its sound switches between the speaker and the earpiece.
 */
public interface PlayerCallBack {
    void onPlayModeChange();

    void onPlayerStart();

    void onPlayerStop();

    void onPlayerPause();

    void onPlayerCompletion();
}
