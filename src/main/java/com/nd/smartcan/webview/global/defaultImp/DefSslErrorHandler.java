package com.nd.smartcan.webview.global.defaultImp;

import android.webkit.SslErrorHandler;

import com.nd.smartcan.webview.outerInterface.ISslErrorHandler;

/**
 * 系统WebView的证书错误处理
 */
class DefSslErrorHandler implements ISslErrorHandler {
    private final SslErrorHandler mHandler;

    DefSslErrorHandler(SslErrorHandler handler) {
        mHandler = handler;
    }

    @Override
    public void proceed() {
        mHandler.proceed();
    }

    @Override
    public void cancel() {
        mHandler.cancel();
    }
}
