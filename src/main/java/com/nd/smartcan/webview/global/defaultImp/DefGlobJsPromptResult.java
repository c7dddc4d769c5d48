package com.nd.smartcan.webview.global.defaultImp;

import android.webkit.JsPromptResult;

import com.nd.smartcan.webview.outerInterface.IGlobJsPromptResult;

/**
 * 系统WebView的prompt结果
 */
class DefGlobJsPromptResult implements IGlobJsPromptResult {
    private final JsPromptResult mResult;

    DefGlobJsPromptResult(JsPromptResult result) {
        mResult = result;
    }

    @Override
    public void confirm() {
        mResult.confirm();
    }

    @Override
    public void confirm(String result) {
        mResult.confirm(result);
    }
}
