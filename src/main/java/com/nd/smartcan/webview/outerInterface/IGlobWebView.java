package com.nd.smartcan.webview.outerInterface;

import android.view.View;
import android.webkit.ValueCallback;

/**
 * web内核（系统WebView或其他内核）的统一接口
 */
public interface IGlobWebView {

    void setDispatchTouchEventCB(IDispatchTouchEventCB cb);

    void setWebContentsDebuggingEnabled(boolean flag);

    int getProgress();

    void onPause();

    void onResume();

    void stopLoading();

    void destroy();

    void goBack();

    String getUrl();

    boolean canGoBack();

    boolean requestFocus();

    void setVisibility(int visibility);

    void addJavascriptInterface(Object object, String name);

    void removeJavascriptInterface(String name);

    void loadUrl(String url);

    void reload();

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    /** 执行js：支持evaluateJavascript时用它，否则以javascript:地址加载 */
    void runJavascript(String script, ValueCallback<String> resultCallback);

    View getWebView();

    void setInitialScale(int scaleInPercent);

    void setWebChromeClient(IGlobWebChromeClientCB cb);

    void setWebViewClient(IGlobWebViewClientCB cb);

    void setDownloadListener(IGlobDownloadListenerCB cb);

    IGlobWebSettings getSettings();

    void setVerticalScrollBarEnabled(boolean enabled);

    boolean isVerticalScrollBarEnabled();

    int getScrollY();

    void setBackgroundColor(int color);
}
