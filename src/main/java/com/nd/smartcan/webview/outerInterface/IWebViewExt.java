package com.nd.smartcan.webview.outerInterface;

import com.nd.smartcan.webview.webinterface.IWebviewScrollListener;

import java.util.Map;

/**
 * web视图的扩展：带请求头加载、滚动监听、第三方cookie
 */
public interface IWebViewExt extends IWebView {

    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    void registerWebviewScrollListener(IWebviewScrollListener listener);

    void unRegisterWebviewScrollListener();

    void setAcceptThirdPartyCookies(boolean accept);
}
