package com.nd.smartcan.webview.outerInterface;

/**
 * js调用原生模块的权限控制
 */
public interface IJsAccessControl {

    /**
     * @param url   发起调用的页面地址
     * @param entry 被调用的模块名
     * @return true 允许调用
     */
    boolean isAllowed(String url, String entry);
}
