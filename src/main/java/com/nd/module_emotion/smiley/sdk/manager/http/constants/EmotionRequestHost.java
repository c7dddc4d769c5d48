package com.nd.module_emotion.smiley.sdk.manager.http.constants;

/**
 * Marks the classes that build addresses on the emotion mall's host (EmotionMallHostConfig).
 */
public interface EmotionRequestHost {
}
