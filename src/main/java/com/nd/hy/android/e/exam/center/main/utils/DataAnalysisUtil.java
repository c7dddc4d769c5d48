package com.nd.hy.android.e.exam.center.main.utils;

import android.content.Context;

/**
 * Reports a page's view to the app's data analytics.
 */
public class DataAnalysisUtil {

    public static void onAnalyticsEvent(Context context, String eventId) {
        BaseAnalyticsUtil.triggerAnalyticsEvent(context, eventId, "");
    }
}
