package com.nd.module_im.im.viewmodel;

/**
 * message emotion message always has emotionType
 */
public interface EmotionTyped {
    /**
     * Each emotion message reports its emotion type through this value.
     */
    int getEmotionType();

}
