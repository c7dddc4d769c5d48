/*
 * Plays a loaded composition from the start without rescaling. It serves bundle files, whose scale
 * loadLottieFromFile has already reset to 1.
 */
package com.nd.android.sdp.im.plugin.chat_animation.view;

import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

class PlaybackCompositionListener implements OnCompositionLoadedListener {
    final AnimationView owner;

    PlaybackCompositionListener(AnimationView owner) {
        this.owner = owner;
    }

    @Override
    public void onCompositionLoaded(@Nullable LottieComposition composition) {
        // A null composition, as from a failed parse, is ignored and nothing plays.
        if (null != composition) {
            owner.lottieView.setComposition(composition);
            // Rewinds to the first frame so a reused view does not resume mid-animation.
            owner.lottieView.setProgress(0f);
            owner.lottieView.playAnimation();
        }
    }
}
