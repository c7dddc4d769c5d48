package com.nd.sdp.star.starmodule.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Image addresses asked of the content service in the size they are shown at.
 */
public final class ImagePreProcessUtils {
    /** The sizes the content service keeps of an image. */
    private static final int[] SIZES = {80, 120, 160, 240, 320, 480, 640, 960};

    private ImagePreProcessUtils() {
    }

    /**
     * Adds "size=" (the smallest kept size not below width, else the largest) to an http address
     * that has none; other addresses, and widths of 0 or less, stay as they are.
     */
    public static String preProcessingImageUrl(String url, int width) {
        if (TextUtils.isEmpty(url) || width <= 0 || !url.startsWith("http") || url.contains("size=")) {
            return url;
        }
        int size = SIZES[SIZES.length - 1];
        for (int s : SIZES) {
            if (s >= width) {
                size = s;
                break;
            }
        }
        return url + (url.contains("?") ? "&" : "?") + "size=" + size;
    }

    /**
     * Asks the content service for the image as webp ("ext=webp").
     */
    public static String changeToWebp(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || url.contains("ext=")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "ext=webp";
    }

    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
