package com.nd.android.weiboui;

import android.content.Context;

import utils.EventAspect;

/**
 * Counts a user action (an event name) in the app's statistics.
 */
public final class StatisticsHelper {

    private StatisticsHelper() {
    }

    public static void onEvent(Context context, String eventId) {
        EventAspect.statisticsEvent(context, eventId, null);
    }
}
