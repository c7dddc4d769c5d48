package com.nd.org.apache.cordova;

import android.app.Activity;
import android.webkit.WebView;

import com.nd.org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Plain stand-in for the host activity of the app's Cordova web container (a fork of Apache
 * Cordova that no registry serves): init() makes the web view, createViews() shows it, loadUrl()
 * loads a page in it. No Cordova plug-ins or bridge.
 */
public class CordovaActivity extends Activity {
    protected CordovaWebView appView;

    protected void init() {
        appView = new CordovaWebView(new SystemWebViewEngine(new WebView(this)));
        createViews();
    }

    protected void createViews() {
        setContentView(appView.getView());
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        appView.loadUrl(url);
    }
}
