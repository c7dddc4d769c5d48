package com.nd.module_im.common.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Pictures the IM loads into its views by address (icons of levels and friends).
 */
public final class GlideUtils {
    private GlideUtils() {
    }

    public static void loadImage(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }
}
