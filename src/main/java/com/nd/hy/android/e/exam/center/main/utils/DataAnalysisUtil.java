package com.nd.hy.android.e.exam.center.main.utils;

import android.content.Context;

/**
 * Reports a page's view or a user's action to the app's data analytics.
 */
public class DataAnalysisUtil {

    public static void onAnalyticsEvent(Context context, String eventId) {
        BaseAnalyticsUtil.triggerAnalyticsEvent(context, eventId, "");
    }

    /** The event with the value the user picked (an exit confirmed or cancelled). */
    public static void onAnalyticsEvent(Context context, String eventId, String value) {
        BaseAnalyticsUtil.triggerAnalyticsEvent(context, eventId, value);
    }
}
