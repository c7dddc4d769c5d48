package com.nd.smartcan.webview.outerInterface;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * 带全屏（视频）视图的ChromeClient回调
 */
public interface IGlobWebChromeClientFullScreenCB extends IGlobWebChromeClientCB {

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();
}
