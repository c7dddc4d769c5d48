package com.nd.org.apache.cordova;

import android.view.View;

import com.nd.org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Plain stand-in for the Cordova container's web view (see CordovaActivity): its engine and view,
 * and loading a page.
 */
public class CordovaWebView {
    private final SystemWebViewEngine engine;

    public CordovaWebView(SystemWebViewEngine engine) {
        this.engine = engine;
    }

    public SystemWebViewEngine getEngine() {
        return engine;
    }

    public View getView() {
        return engine.getView();
    }

    public void loadUrl(String url) {
        engine.loadUrl(url);
    }
}
