package com.nd.smartcan.webview.global.x5Imp;

import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

import com.nd.smartcan.webview.outerInterface.ISslErrorHandler;

/**
 * X5内核的证书错误处理
 */
class X5SslErrorHandler implements ISslErrorHandler {
    private final SslErrorHandler mHandler;

    X5SslErrorHandler(SslErrorHandler handler) {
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
