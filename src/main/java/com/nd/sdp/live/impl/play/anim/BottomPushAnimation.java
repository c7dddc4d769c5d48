/*
 * Slides a view up from below its own position to show it, and down out of place to hide it, over
 * the base duration. bShow records the last direction requested, so the shared start and end
 * callbacks can tell which animation is running. Visibility changes at the edges: the view becomes
 * VISIBLE when a show starts and GONE when a hide ends.
 */
package com.nd.sdp.live.impl.play.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class BottomPushAnimation extends BaseAnimation implements Animation.AnimationListener {

    private boolean bShow;
    /**
     * RELATIVE_TO_SELF 1.0 is one full view height; for a 100px tall view, the show runs from a y
     * offset of 100px to 0 and the hide from 0 to 100px.
     */
    private TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    private TranslateAnimation hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);

    public BottomPushAnimation(View view, IAnimationListener listener) {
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
        // Skipped when the view is already visible, so repeated show calls do not restart the
        // slide; hide likewise skips a view that is not visible.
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

            // Only the show direction forwards onAnimationStart, and only the hide direction
            // forwards onAnimationEnd.
            if(null != listener) listener.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(!bShow){
            view.setVisibility(View.GONE);

            if(null != listener) listener.onAnimationEnd(animation);
        }
        // Clearing the finished animation leaves the view at its own layout position.
        view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
