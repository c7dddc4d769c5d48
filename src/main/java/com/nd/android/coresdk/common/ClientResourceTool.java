/*
 * Prepares a REST client resource for use by setting fixed tenant request headers, a retry delay,
 * zero retry attempts and a connection timeout. The same object is returned so calls can be
 * chained, and a null argument is returned unchanged without any settings applied.
 */
package com.nd.android.coresdk.common;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResource;

public class ClientResourceTool {

    public ClientResourceTool() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ClientResource addContactHeader(ClientResource clientResource) {

        if (clientResource != null) {

            clientResource.setCustomRequestHead("TENID", String.valueOf(defaultTentId));

            clientResource.setCustomRequestHead("TENKEY", 0 + "");

            clientResource.setRetryDelay(1000);

            clientResource.setRetryAttempts(0);

            clientResource.setConnectionTimeout(20000);
        }

        return clientResource;
    }

    public static final int defaultTentId = 42012;
}
