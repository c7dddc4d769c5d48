/*
 * Applies fixed tenant headers and request timing to a ClientResource and returns the same object
 * so the calls can be chained.
 */
package com.nd.qrcode.client;

import com.nd.smartcan.core.restful.ClientResource;

public class ResourceConfigurer {
    /*
     * 配置ClientResource，请求超时时间，默认间隔设置1秒钟
     */
    public static ClientResource configure(ClientResource clientResource) {
        clientResource.setCustomRequestHead("TENID", "TENANT_ID");
        clientResource.setCustomRequestHead("TENKEY", "0");

        clientResource.setRetryDelay(1000);
        clientResource.setRetryAttempts(0);
        // 20 * 1000 is 20000 milliseconds, or 20 seconds, and no retries are attempted.
        clientResource.setConnectionTimeout(20 * 1000);
        return clientResource;
    }
}
