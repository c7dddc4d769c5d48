package com.nd.hy.android.lesson.plugins.helper;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Whether the system draws notifications on a dark background (night mode).
 */
public class NotificationColorHelper {

    public static boolean isDarkNotificationTheme(Context context) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
