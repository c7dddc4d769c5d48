package com.nd.smartcan.webview.global.x5Imp;

import com.tencent.smtt.export.external.interfaces.SslError;

import com.nd.smartcan.webview.outerInterface.ISslError;

/**
 * X5内核的证书错误
 */
class X5SslError implements ISslError {
    private final SslError mError;

    X5SslError(SslError error) {
        mError = error;
    }

    @Override
    public int getPrimaryError() {
        return mError.getPrimaryError();
    }

    @Override
    public String getUrl() {
        return mError.getUrl();
    }
}
