package com.nd.smartcan.webview.outerInterface;

/**
 * 证书错误的处理：继续或取消加载
 */
public interface ISslErrorHandler {

    void proceed();

    void cancel();
}
