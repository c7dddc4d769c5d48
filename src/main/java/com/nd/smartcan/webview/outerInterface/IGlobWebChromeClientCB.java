package com.nd.smartcan.webview.outerInterface;

import android.graphics.Bitmap;

import com.nd.smartcan.webview.global.CommonConsoleMessage;

/**
 * 内核的ChromeClient回调
 */
public interface IGlobWebChromeClientCB {

    void onProgressChanged(IGlobWebView view, int newProgress);

    void onReceivedTitle(IGlobWebView view, String title);

    void onReceivedIcon(IGlobWebView view, Bitmap icon);

    boolean onJsPrompt(IGlobWebView view, String url, String message, String defaultValue, IGlobJsPromptResult result);

    boolean onConsoleMessage(CommonConsoleMessage consoleMessage);
}
