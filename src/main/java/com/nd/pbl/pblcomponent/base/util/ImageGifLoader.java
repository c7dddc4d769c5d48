package com.nd.pbl.pblcomponent.base.util;

import android.widget.ImageView;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Shows a drawable resource in an image view: as a GIF that animates when the resource is one,
 * else as a plain image.
 */
public final class ImageGifLoader {
    private ImageGifLoader() {
    }

    public static void displayImage(int resId, ImageView view) {
        try {
            view.setImageDrawable(new GifDrawable(view.getResources(), resId));
        } catch (IOException | RuntimeException e) {
            view.setImageResource(resId);
        }
    }
}
