package com.nd.smartcan.webview.global.defaultImp;

import android.webkit.WebResourceResponse;

import com.nd.smartcan.webview.outerInterface.IGlobWebResourceResponse;

/**
 * 系统WebView的拦截响应
 */
class DefGlobWebResourceResponse implements IGlobWebResourceResponse {
    private final WebResourceResponse mResponse;

    DefGlobWebResourceResponse(WebResourceResponse response) {
        mResponse = response;
    }

    @Override
    public Object getWebResourceResponse() {
        return mResponse;
    }
}
