/*
 * Shows the Lottie view when its animation starts and hides it when it ends, so the container is
 * visible only while an animation plays.
 */
package com.nd.android.sdp.im.plugin.chat_animation.view;

import android.animation.Animator;
import android.view.View;

class VisibilityListener implements Animator.AnimatorListener {
    final AnimationView owner;

    VisibilityListener(AnimationView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        owner.lottieView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.lottieView.setVisibility(View.GONE);
    }

    /**
     * Cancellation changes no visibility here; only start and end move the view between VISIBLE
     * and GONE.
     */
    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
