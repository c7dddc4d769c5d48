/*
 * Toggles full-screen presentation for an Activity. setNavigation hides the navigation bar with
 * immersive system UI flags or clears those flags. setWindowFull switches the window's fullscreen
 * and no-limits layout flags together.
 */
package com.nd.hy.android.lesson.core.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 全屏
 *
 */
public class LessonScreenUtil {
    public LessonScreenUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static void setWindowFull(Activity activity, boolean isFull) {
        if (isFull) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // OR adds the fullscreen bit and keeps the other flags; the params must be set back
            // for the change to take effect.
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(params);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // AND with the complement clears only the fullscreen bit.
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(params);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 隐藏底部导航栏
     * @param isFull
     */
    public static void setNavigation(Activity activity,boolean isFull){
        if(isFull){
            // The immersive flag exists only from API 19, so older versions keep the navigation
            // bar.
            if (Build.VERSION.SDK_INT >= 19) {
                View v = activity.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }else {
            if (Build.VERSION.SDK_INT >= 14) {
                View v = activity.getWindow().getDecorView();
                // View.VISIBLE is 0, so this clears every system UI flag, not just the two set
                // above.
                v.setSystemUiVisibility(View.VISIBLE);
            }
        }
    }
}
