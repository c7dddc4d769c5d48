package com.nd.smartcan.webview.global.defaultImp;

import android.net.http.SslError;

import com.nd.smartcan.webview.outerInterface.ISslError;

/**
 * 系统WebView的证书错误
 */
public class DefSslError implements ISslError {
    private final SslError mError;

    public DefSslError(SslError error) {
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
