package com.nd.smartcan.webview;

/**
 * 向容器中的页面派发事件：调用页面为这个事件登记的各个js函数
 */
public class JsEventCenter {
    private final WebJsBridge mBridge;

    JsEventCenter(WebJsBridge bridge) {
        mBridge = bridge;
    }

    /** @param param 事件参数（文本，页面函数收到的参数） */
    public void triggerEvent(String event, String param) {
        mBridge.dispatchToPage(event, param);
    }
}
