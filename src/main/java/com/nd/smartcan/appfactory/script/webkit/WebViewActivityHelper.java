package com.nd.smartcan.appfactory.script.webkit;

import java.util.HashSet;
import java.util.Set;

/**
 * The events that open web pages listen to; such events are sent to them under "@http@" + name.
 */
public final class WebViewActivityHelper {

    private static final Set<String> MONITORED_EVENTS = new HashSet<>();

    private WebViewActivityHelper() {
    }

    public static synchronized void registerMonitorEvent(String eventName) {
        if (eventName != null) {
            MONITORED_EVENTS.add(eventName);
        }
    }

    public static synchronized void unRegisterMonitorEvent(String eventName) {
        MONITORED_EVENTS.remove(eventName);
    }

    public static synchronized boolean isWebViewWantMonitorEvent(String eventName) {
        return eventName != null && MONITORED_EVENTS.contains(eventName);
    }
}
