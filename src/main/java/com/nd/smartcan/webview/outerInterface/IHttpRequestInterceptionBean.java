package com.nd.smartcan.webview.outerInterface;

import java.io.InputStream;

/**
 * 业务方对页面请求的拦截结果：拦截时以给出的内容作为响应
 */
public interface IHttpRequestInterceptionBean {

    boolean isInterception();

    InputStream getInterceptionInputStream();
}
