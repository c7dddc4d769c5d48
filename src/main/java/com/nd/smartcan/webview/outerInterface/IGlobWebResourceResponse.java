package com.nd.smartcan.webview.outerInterface;

/**
 * 拦截请求后返回给内核的响应，getWebResourceResponse为内核自己的响应对象
 */
public interface IGlobWebResourceResponse {

    Object getWebResourceResponse();
}
