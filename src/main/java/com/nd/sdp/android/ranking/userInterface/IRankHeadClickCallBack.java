package com.nd.sdp.android.ranking.userInterface;

/**
 * Taps on the head of a ranking list (the user's own rank).
 */
public interface IRankHeadClickCallBack {

    /** The head itself: show the user's own rank. */
    void onClickHead();

    /** The reward button: retrieve the rank's reward. */
    void onClickReward();
}
