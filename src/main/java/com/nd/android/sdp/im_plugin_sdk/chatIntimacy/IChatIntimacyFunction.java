package com.nd.android.sdp.im_plugin_sdk.chatIntimacy;

import android.support.v4.util.Pair;

import rx.Observable;

/**
 * The chat intimacy plug-in: the level of a one-to-one conversation, as an icon.
 */
public interface IChatIntimacyFunction {
    /**
     * The icon address of the conversation's intimacy level, again on each change, with whether a
     * reached level's bonus animation is still to be played.
     */
    Observable<Pair<String, Boolean>> getChatLevelIcon(String conversationId);

    /** The bonus animation of the conversation's level has been played. */
    void setBonusPlayed(String conversationId);

    /** The address of the intimacy settings page (cmp:// or http). */
    String getChatIntimacySetting();
}
