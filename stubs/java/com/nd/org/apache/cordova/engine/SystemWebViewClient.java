package com.nd.org.apache.cordova.engine;

import android.webkit.WebViewClient;

/**
 * Plain stand-in for the Cordova container's web view client (see
 * com.nd.org.apache.cordova.CordovaActivity): the system client, for its engine.
 */
public class SystemWebViewClient extends WebViewClient {
    protected final SystemWebViewEngine parentEngine;

    public SystemWebViewClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }
}
