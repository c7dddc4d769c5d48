package com.nd.smartcan.webview.outerInterface;

/**
 * 页面的证书错误
 */
public interface ISslError {

    int getPrimaryError();

    String getUrl();
}
