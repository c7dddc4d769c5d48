package com.nd.smartcan.webview.webinterface;

/**
 * web视图的滚动监听
 */
public interface IWebviewScrollListener {

    void onScrollChanged(int l, int t, int oldl, int oldt);
}
