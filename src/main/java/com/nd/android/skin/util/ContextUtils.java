package com.nd.android.skin.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * What kind of context a skin context wraps.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    public static boolean isApplication(Context context) {
        return context instanceof Application;
    }

    public static boolean isActivity(Context context) {
        return context instanceof Activity;
    }
}
