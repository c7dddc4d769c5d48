package com.nd.sdp.ele.android.video.core.listener;

/**
 * The showing and hiding of the player's tool bars.
 */
public interface OnToolBarListener {

    void onToolBarStateChanged(boolean isVisible);

    void onToolBarActionStart();

    void onToolBarActionEnd();
}
