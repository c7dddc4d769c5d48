package com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy;

/**
 * Told when a play mode strategy switches the sound between the earpiece (inCall true) and the
 * speaker.
 */
public interface PlayModeSwitchCallBack {
    void change(boolean inCall);
}
