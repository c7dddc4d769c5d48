package com.nd.smartcan.webview.webinterface;

/**
 * 页面可调用的原生模块：以entry为名注入，模块中带@JsMethod的方法可由页面调用
 */
public interface IBridge {

    void injectToJs(String entry, Object module);
}
