package com.nd.android.sdp.im.common.emotion.library;

/**
 * Called by {@link com.nd.android.sdp.im.common.emotion.library.view.EmotionView} when an emotion
 * of a picture group (one that is sent on its own, not typed into the text) is picked.
 */
public interface IEmotionEventV2 {

    void onEmotionSend(String smileyId, int width, int height, long size);
}
