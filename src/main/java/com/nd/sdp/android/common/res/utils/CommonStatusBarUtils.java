package com.nd.sdp.android.common.res.utils;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.nd.app.factory.tbdx.R;

/**
 * Status bar colour of the common theme.
 */
public final class CommonStatusBarUtils {

    private CommonStatusBarUtils() {
    }

    /**
     * Colours the window's status bar with the theme's colorPrimaryDark (from Lollipop on).
     */
    public static void setDefaultWindowStatusBarColor(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        TypedArray a = activity.obtainStyledAttributes(new int[]{R.attr.colorPrimaryDark});
        try {
            if (a.hasValue(0)) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(a.getColor(0, 0));
            }
        } finally {
            a.recycle();
        }
    }
}
