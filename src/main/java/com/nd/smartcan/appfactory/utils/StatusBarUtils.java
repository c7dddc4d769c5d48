package com.nd.smartcan.appfactory.utils;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;

/**
 * The status bar colour of app factory pages.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * Gives the activity's status bar the theme's colorPrimaryDark (API 21 and later).
     */
    public static void setDefaultWindowStatusBarColor(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, value, true)) {
            activity.getWindow().setStatusBarColor(value.data);
        }
    }
}
