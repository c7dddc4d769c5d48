package com.nd.android.weiboui.widget.recorder;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The playing animation of an audio attachment: the audio recorder's circulating background, told
 * about in the weibo UI's terms (the seconds left, the end, a tap on it).
 */
public class CirculateBackgroundView extends com.nd.android.social.audiorecorder.view.CirculateBackgroundView {

    /** Told while the animation runs. */
    public interface AnimationObserver {
        void onRemainTimeChanged(int remainTimeInSec);

        void onAnimationEnd();
    }

    /** Told of a tap on the running animation; true when it handled the tap. */
    public interface OnAnimationClickListener {
        boolean onAnimationClick(CirculateBackgroundView animView);
    }

    public CirculateBackgroundView(Context context) {
        super(context);
    }

    public CirculateBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirculateBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAnimationObserver(final AnimationObserver observer) {
        setAnimationObserver(observer == null ? null : new IAnimationObserver() {
            @Override
            public void onAnimationEnd() {
                observer.onAnimationEnd();
            }

            @Override
            public void onTimeDes(int des) {
                observer.onRemainTimeChanged(des);
            }
        });
    }

    public void setOnAnimationClickListener(final OnAnimationClickListener listener) {
        setOnAnimationClickListener(listener == null ? null : new IOnAnimationClickListener() {
            @Override
            public boolean onClick(com.nd.android.social.audiorecorder.view.CirculateBackgroundView thisV) {
                return listener.onAnimationClick(CirculateBackgroundView.this);
            }
        });
    }

    public void stopAnimation() {
        endAnimation();
    }
}
