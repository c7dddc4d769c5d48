package com.nd.pbl.pblcomponent.base.util;

import pl.droidsonroids.gif.AnimationListener;

/**
 * A GIF's end of animation, whatever loop it ends.
 */
public abstract class SupportAnimationListener implements AnimationListener {

    public abstract void onAnimationCompleted();

    @Override
    public void onAnimationCompleted(int loopNumber) {
        onAnimationCompleted();
    }
}
