/*
 * Receives decoded bundles on the main thread and hands the JSON path and image map to the owner's
 * loadLottieFromFile.
 */
package com.nd.android.sdp.im.plugin.chat_animation.view;

import android.graphics.Bitmap;
import android.util.Pair;

import java.util.Map;

import rx.Subscriber;

class BundleSubscriber extends Subscriber {
    final AnimationView owner;

    BundleSubscriber(AnimationView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onNext(Object o) {
        handleBundle((Pair<String, Map<String, Bitmap>>) o);
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Errors from loading or decoding a bundle end here with no effect on the view.
     */
    @Override
    public void onError(Throwable e) {

    }

    public void handleBundle(Pair<String, Map<String, Bitmap>> bundle) {
        if (null != bundle) {
            owner.loadLottieFromFile(bundle.first, bundle.second);
        }
    }
}
