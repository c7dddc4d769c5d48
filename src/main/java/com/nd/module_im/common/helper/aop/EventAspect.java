package com.nd.module_im.common.helper.aop;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM's statistics: its events and page events go to the app factory's data analytics bus
 * through the social components' {@link utils.EventAspect}.
 */
public final class EventAspect {
    private static Context sContext;

    private EventAspect() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** An event of the IM with its one label. */
    public static void triggerEvent(String eventId, String label) {
        if (sContext == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("label", label);
        utils.EventAspect.statisticsEvent(sContext, eventId, params);
    }

    /** A page event (onPageStart, onPageEnd, onResume, onPause) of a page, or an event with its parameters. */
    public static void triggerEvent(Context context, String eventName, String pageName, Map params) {
        if ("onPageStart".equals(eventName)) {
            utils.EventAspect.startPage(context, pageName);
        } else if ("onPageEnd".equals(eventName)) {
            utils.EventAspect.endPage(context, pageName);
        } else if ("onResume".equals(eventName)) {
            utils.EventAspect.beginSession(context);
        } else if ("onPause".equals(eventName)) {
            utils.EventAspect.endSession(context);
        } else {
            utils.EventAspect.statisticsEvent(context, eventName, params);
        }
    }
}
