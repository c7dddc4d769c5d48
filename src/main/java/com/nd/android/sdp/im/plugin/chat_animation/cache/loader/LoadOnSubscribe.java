/*
 * Wraps AnimationLoader.load as an Observable source. Each subscription runs one load and emits
 * its result, which is null when a download was started, then completes; any exception becomes
 * onError.
 */
package com.nd.android.sdp.im.plugin.chat_animation.cache.loader;

import rx.Observable;
import rx.Subscriber;

class LoadOnSubscribe implements Observable.OnSubscribe<AnimationStyleInfo> {
    final AnimationLoader loader;
    LoadOnSubscribe(AnimationLoader loader){
        this.loader = loader;
    }
    @Override
    public void call(Subscriber<? super AnimationStyleInfo> subscriber) {
        emitStyle(subscriber);
    }

    public void emitStyle(Subscriber<? super AnimationStyleInfo> observer){
        try {
            observer.onNext(loader.load());
            observer.onCompleted();
        } catch (Exception e) {
            observer.onError(e);
        }
    }
}
