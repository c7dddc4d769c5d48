package com.nd.smartcan.appfactory.script.webkit;

/**
 * The events that open web pages listen to (sent to them under "@http@" + name). This build
 * holds no web view page of the app factory, so no event is listened to.
 */
public final class WebViewActivityHelper {

    private WebViewActivityHelper() {
    }

    public static boolean isWebViewWantMonitorEvent(String eventName) {
        return false;
    }
}
