package com.nd.hy.android.e.train.certification.library.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a picture's frame to the screen's width, keeping the pictures' 16:9 shape.
 */
public class PictureAdaptiveUtil {

    private final Context mContext;

    public PictureAdaptiveUtil(Context context) {
        mContext = context;
    }

    public void resizeView(View view) {
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = width * 9 / 16;
        view.setLayoutParams(params);
    }
}
