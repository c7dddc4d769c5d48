package com.nd.smartcan.webview.outerInterface;

/**
 * js prompt的结果
 */
public interface IGlobJsPromptResult {

    void confirm();

    void confirm(String result);
}
