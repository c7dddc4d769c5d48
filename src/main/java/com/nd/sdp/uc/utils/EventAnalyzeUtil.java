package com.nd.sdp.uc.utils;

import android.content.Context;

/**
 * Reports a login to the app's data analytics: "uc_login", with the third-party platform when the
 * user logged in through one.
 */
public final class EventAnalyzeUtil {
    private EventAnalyzeUtil() {
    }

    public static void sendLoginEvent(Context context, String platform) {
        UcComponentUtils.sentDataAnalyticsEvent(context, "uc_login", platform);
    }
}
