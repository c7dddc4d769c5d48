/*
 * Main-thread handler for playFromPaths that plays a PetalInfo either as a Lottie asset
 * composition or as falling petals.
 */
package com.nd.android.sdp.im.plugin.chat_animation.view;

import android.text.TextUtils;

import com.nd.android.sdp.im.plugin.chat_animation.lift.PetalInfo;

import rx.Subscriber;

class PetalInfoSubscriber extends Subscriber {
    final AnimationView owner;

    PetalInfoSubscriber(AnimationView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onNext(Object o) {
        handleInfo((PetalInfo) o);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Lookup failures are only printed; the current effect keeps playing.
        e.printStackTrace();
    }

    public void handleInfo(PetalInfo petalInfo) {
        String jsonPath = petalInfo.getLottieJsonPath();
        // A non-empty JSON path selects Lottie and stops petals; otherwise Lottie is cancelled and
        // petals start from the same info.
        if (!TextUtils.isEmpty(jsonPath)) {
            owner.stopPetals();
            owner.loadLottieFromAssets(petalInfo.getImageAsset(), jsonPath);
        } else {
            owner.cancelAnimations();
            owner.playPetals(petalInfo);
        }
    }
}
