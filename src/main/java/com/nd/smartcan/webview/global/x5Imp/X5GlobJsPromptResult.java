package com.nd.smartcan.webview.global.x5Imp;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;

import com.nd.smartcan.webview.outerInterface.IGlobJsPromptResult;

/**
 * X5内核的prompt结果
 */
class X5GlobJsPromptResult implements IGlobJsPromptResult {
    private final JsPromptResult mResult;

    X5GlobJsPromptResult(JsPromptResult result) {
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
