/*
 * Declares chat animation hooks: attach a host view, check a list of texts in a container, and
 * play a named Lottie animation from a file or a named lift animation.
 */
package com.nd.module_im.plugin.function;

import android.view.ViewGroup;

import java.util.List;

public interface IChatAnimationFunction {
    void attachView(ViewGroup v);

    void checkAndPlayingAnimation(ViewGroup container, List<String> textList);

    void playAnimationLottie(ViewGroup container, String fileName, String animationName);

    void playAnimationLift(ViewGroup container, String animationName);
}
