package com.nd.hy.android.webview.library;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets up a WebView in one chain: {@code WebViewDelegate.target(webView).defaultSettings()
 * .setWebViewClient(...).go(url)}.
 */
public class WebViewDelegate {

    private final WebView mWebView;

    private WebViewDelegate(WebView webView) {
        mWebView = webView;
    }

    public static WebViewDelegate target(WebView webView) {
        return new WebViewDelegate(webView);
    }

    /**
     * JavaScript and DOM storage on, pages fitted to the view's width, zoom by pinch.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public WebViewDelegate defaultSettings() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("utf-8");
        return this;
    }

    public WebViewDelegate disableZoom() {
        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        return this;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewDelegate enableJavaScript() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        return this;
    }

    public WebViewDelegate setWebViewClient(WebViewClient client) {
        mWebView.setWebViewClient(client);
        return this;
    }

    public WebViewDelegate setWebChromeClient(WebChromeClient client) {
        mWebView.setWebChromeClient(client);
        return this;
    }

    @SuppressLint("JavascriptInterface")
    public WebViewDelegate addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
        return this;
    }

    public WebViewDelegate go(String url) {
        mWebView.loadUrl(url);
        return this;
    }
}
