/*
 * Final subscriber of a load pass that copies the outcome into the loader's shared subject and
 * cache.
 */
package com.nd.android.sdp.im.plugin.chat_animation.cache.loader;

import rx.Subscriber;
import rx.subjects.PublishSubject;

class LoadSubscriber extends Subscriber<AnimationStyleInfo> {
    final AnimationLoader loader;

    LoadSubscriber(AnimationLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void onNext(AnimationStyleInfo animationStyle) {
        onStyleLoaded(animationStyle);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        loader.subject.onError(e);
        loader.subject = PublishSubject.create();
    }

    public void onStyleLoaded(AnimationStyleInfo info) {
        // The style is cached before the subject is cleared, so once subject is null, getAnimation
        // returns Observable.just of this style instead of starting another load.
        loader.cachedStyle = info;
        loader.subject.onNext(info);
        loader.subject.onCompleted();
        loader.subject = null;
    }
}
