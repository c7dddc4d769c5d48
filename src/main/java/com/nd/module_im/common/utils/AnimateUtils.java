/*
 * Fades views in or out over 300 ms with an accelerating interpolator, using the view's property
 * animator. The fade starts when the method is called.
 */
package com.nd.module_im.common.utils;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 动画utils
 *
 */
public final class AnimateUtils {
    /**
     * 动画持续时间
     */
    private static final int ANIMATION_DURATION = 300;

    public AnimateUtils(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 渐变显示视图
     * @param view 视图控件
     */
    public static void fadeInView(View view){
        // A null view is ignored here, but fadeOutView has no such check and needs a non-null
        // view.
        if (view != null){
            // Resetting alpha to 0 makes the fade always start fully transparent, even if the view
            // was partly visible.
            view.setAlpha(0.0f);
            view.animate()
                    .alpha(1.0f)
                    .setDuration(ANIMATION_DURATION)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();
        }
    }

    /**
     * 渐变隐藏视图
     * @param view 视图控件
     */
    public static void fadeOutView(final View view){
        view.setAlpha(1.0f);
        // Only alpha changes: the view stays in its layout and keeps its visibility setting, it
        // just becomes transparent.
        view.animate()
                .alpha(0.0f)
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(new AccelerateInterpolator())
                .start();
    }
}
