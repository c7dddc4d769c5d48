/*
 * Stream filter that drops null load results, which mean a download is under way, so only real
 * styles reach LoadSubscriber.
 */
package com.nd.android.sdp.im.plugin.chat_animation.cache.loader;

import rx.functions.Func1;

class NonNullFilter implements Func1<AnimationStyleInfo, Boolean> {
    final AnimationLoader loader;

    NonNullFilter(AnimationLoader loader) {
        this.loader = loader;
    }

    @Override
    public Boolean call(AnimationStyleInfo animationStyleInfo) {
        if (animationStyleInfo == null) {
            return false;
        }
        return true;
    }
}
