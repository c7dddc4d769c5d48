package com.nd.smartcan.webview.outerInterface;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ValueCallback;

import com.nd.smartcan.webview.global.CommonConsoleMessage;
import com.nd.smartcan.webview.webinterface.IBridge;

/**
 * 提供给业务方的web视图
 */
public interface IWebView {

    void loadUrl(String url);

    void reload();

    void goBack();

    void setVisibility(int visibility);

    void evaluateJavascript(String js);

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    void onPause();

    void onResume();

    boolean requestFocus();

    void stopLoading();

    void setWebClient(IWebClient webClient);

    void destroy();

    View getView();

    String getCachedUrl();

    String getUrl();

    boolean canGoBack();

    IBridge getJsBridge();

    void setWebViewSetting(boolean isVerticalScrollBarEnabled);

    boolean getWebViewSetting();

    void cacheOpen(boolean isNeedCache);

    boolean hasInjectBridge();

    int getProgress();

    boolean hasInjectBridge(String url);

    void addHasInjectBridge(String url);

    void setHasInjectBridge(boolean hasInjectBridge);

    void handleTouchEventFromHtml();

    boolean isHandleTouchEventFromHtml();

    int getScrollY();

    void setBackgroundColor(int color);

    /** 页面加载过程的回调 */
    interface IWebClient {
        void onLoadStared(String url);

        void doUpdateVisitedHistory(String url, boolean isReload);

        boolean shouldOverrideUrlLoading(String url);

        void isDoLoading(int progress);

        boolean onLoadSuccess();

        void onLoadFail(String failingUrl, int errorCode);

        void onReceivedTitle(String title);

        void onReceivedFavicon(Bitmap icon);

        IHttpRequestInterceptionBean shouldInterceptRequest(View view, String url);

        void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

        boolean onConsoleMessage(CommonConsoleMessage consoleMessage);

        void onLoadResource(String url);

        void onReceivedSslError(String url, ISslErrorHandler handler, ISslError error);
    }
}
