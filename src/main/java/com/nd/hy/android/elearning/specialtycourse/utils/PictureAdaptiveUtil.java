package com.nd.hy.android.elearning.specialtycourse.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a specialty's cover to the screen's width, at the cover's 16:9.
 */
public class PictureAdaptiveUtil {

    private final int mWidth;

    public PictureAdaptiveUtil(Activity activity) {
        mWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    public void resizeView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = mWidth;
        params.height = mWidth * 9 / 16;
        view.setLayoutParams(params);
    }
}
