/*
 * Plays a loaded asset composition from the start, first shrinking it to fit the screen when it is
 * larger in either dimension.
 */
package com.nd.android.sdp.im.plugin.chat_animation.view;

import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

class ScaleCompositionListener implements OnCompositionLoadedListener {
    final AnimationView owner;

    ScaleCompositionListener(AnimationView owner) {
        this.owner = owner;
    }

    @Override
    public void onCompositionLoaded(@Nullable LottieComposition composition) {
        // A null composition is ignored, so the previous scale and state stay.
        if (null != composition) {
            owner.lottieView.setComposition(composition);
            // Scaling happens before playAnimation so the first frame is already drawn at the
            // fitted size.
            owner.setLottieViewScale(composition);
            owner.lottieView.setProgress(0f);
            owner.lottieView.playAnimation();
        }
    }
}
