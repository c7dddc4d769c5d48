package com.nd.sdp.android.common.ui.gallery.pagerloader.utils;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps controls at the bottom of a full screen page clear of the navigation bar, and those at its
 * top clear of the status bar.
 */
public final class DecorUtils {

    private DecorUtils() {
    }

    public static int getNavigationBarHeight(Resources resources) {
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static void marginForNavBar(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin += getNavigationBarHeight(view.getResources());
            view.setLayoutParams(params);
        }
    }

    public static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static void marginForStatusBar(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += getStatusBarHeight(view.getResources());
            view.setLayoutParams(params);
        }
    }
}
