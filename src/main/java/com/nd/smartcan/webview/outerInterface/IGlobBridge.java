package com.nd.smartcan.webview.outerInterface;

import com.nd.smartcan.webview.webinterface.AbsActivity;
import com.nd.smartcan.webview.webinterface.IBridge;
import com.nd.smartcan.webview.webinterface.IWebViewContainer;

/**
 * 页面js与原生模块之间的桥：js通过prompt消息调用这里的方法
 */
public interface IGlobBridge extends IBridge {

    void init(IWebViewContainer container, AbsActivity activity, IJsAccessControl control);

    /** 页面重新开始加载时清除已注册的事件回调 */
    void resetBridge();

    boolean hasInjectBridge();

    void onInjectSuccess();

    void triggerEvent(String eventCode, String param);

    void registerListener(String eventName, String callback);

    void unRegisterListener(String eventName, String callback);

    /** 模块的方法描述（JSON），模块不存在时为null */
    String require(String entry);

    String invokeMethod(String entry, String method, String args);

    void invokeMethodAsync(String entry, String method, String args, String callbackId);

    void sendMessageToNative(String eventName, String param);

    void deleteInstance(String instanceId);

    String newInstance(String params);
}
