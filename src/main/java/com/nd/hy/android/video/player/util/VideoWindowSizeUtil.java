package com.nd.hy.android.video.player.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The player's first size: the screen's width, at 16:9.
 */
public class VideoWindowSizeUtil {

    public static void getInitSize(Activity activity, FrameLayout frameLayout) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        params.width = metrics.widthPixels;
        params.height = metrics.widthPixels * 9 / 16;
        frameLayout.setLayoutParams(params);
    }
}
