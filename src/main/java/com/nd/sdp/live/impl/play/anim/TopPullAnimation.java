/*
 * Drops a view down from above its own position to show it, and pulls it back up to hide it,
 * mirroring the bottom variant with an offset of -1.0 view heights. bShow records the requested
 * direction for the shared callbacks. The view becomes VISIBLE as a show starts and GONE as a hide
 * ends. Only the end of a hide is forwarded to the listener; the start of a show is not forwarded.
 */
package com.nd.sdp.live.impl.play.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TopPullAnimation extends BaseAnimation implements Animation.AnimationListener {

    private boolean bShow;
    private TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    private TranslateAnimation hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);

    public TopPullAnimation(View view, IAnimationListener listener) {
        super(view, listener);

        showAnimation.setDuration(during);
        showAnimation.setAnimationListener(this);
        hideAnimation.setDuration(during);
        hideAnimation.setAnimationListener(this);
    }

    @Override
    public void show() {
        super.show();

        bShow = true;
        // Runs only if the view is not yet visible, so a second show while the view is visible has
        // no effect.
        if(view.getVisibility() != View.VISIBLE) view.startAnimation(showAnimation);
    }

    @Override
    public void hide() {
        super.hide();

        bShow = false;
        if(view.getVisibility() == View.VISIBLE) view.startAnimation(hideAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if(bShow){
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is set to GONE only when the finished animation was a hide. A show ending
        // leaves it visible.
        if(!bShow){
            view.setVisibility(View.GONE);

            if(null != listener) listener.onAnimationEnd(animation);
        }
        view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
