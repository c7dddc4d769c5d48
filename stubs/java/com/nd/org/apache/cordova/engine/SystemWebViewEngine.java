package com.nd.org.apache.cordova.engine;

import android.view.View;
import android.webkit.WebView;

/**
 * Plain stand-in for the Cordova container's engine over the system web view (see
 * com.nd.org.apache.cordova.CordovaActivity).
 */
public class SystemWebViewEngine {
    private final WebView webView;

    public SystemWebViewEngine(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SystemWebViewClient(this));
    }

    public View getView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
