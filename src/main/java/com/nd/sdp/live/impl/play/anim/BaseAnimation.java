/*
 * Base for helpers that show or hide one view with an animation and report to an optional
 * IAnimationListener. show and hide call the bindAutoHide and unbindAutoHide hooks, which do
 * nothing here, so subclasses should call super before running their own animation.
 */
package com.nd.sdp.live.impl.play.anim;

import android.view.View;
import android.view.animation.Animation;

public abstract class BaseAnimation {
    public interface IAnimationListener {
        void onAutoHideFinish();

        boolean breakWhenHide();

        void onAnimationStart(Animation animation);
        void onAnimationEnd(Animation animation);
    }

    protected View view;
    protected IAnimationListener listener;

    /**
     * Animation duration in milliseconds, which subclasses apply to both directions.
     */
    protected int during = 200;

    public BaseAnimation(View view, IAnimationListener listener) {
        super();
        this.view = view;
        this.listener = listener;
    }

    public void show() {
        bindAutoHide();
    }

    public void hide() {
        unbindAutoHide();
    }

    protected void bindAutoHide() {
    }

    protected void unbindAutoHide() {
    }
}
