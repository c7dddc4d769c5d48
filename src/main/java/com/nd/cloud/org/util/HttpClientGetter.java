/*
 * Lazily builds and hands out the JsonHttpClient used by the org code. On first use, or after the
 * weak reference has been cleared, it sets the global domain host from the configured work server,
 * registers OrgHttpInterceptor and the org and company cache rules, and then keeps only a weak
 * reference to the result.
 */
package com.nd.cloud.org.util;

import com.nd.cloud.base.GlobalVariables;
import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.cloud.org.CompanyCacheRule;
import com.nd.cloud.org.OrgCacheRule;
import com.nd.cloudoffice.library.config.environmentConfig.CloudConfigManager;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

public enum HttpClientGetter {

    INSTANCE;

    /**
     * Weak, so the client can be collected; getInstance then repeats the whole setup on its next
     * call.
     */
    private WeakReference<JsonHttpClient> mJsonHttpClient = new WeakReference<JsonHttpClient>(null);

    HttpClientGetter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public JsonHttpClient getInstance() {
        JsonHttpClient ret = mJsonHttpClient.get();
        if (ret == null) {
            String server = CloudConfigManager.getInstance().getwork();
            // One trailing slash is dropped, e.g. "host/" becomes "host", before the value becomes
            // the domain host.
            if (server.endsWith("/")) {
                server = server.substring(0 ,server.length() -1);
            }
            GlobalVariables.setDomainHost(server);
            ret = JsonHttpClient.getInstance();
            ret.registerInterceptor(OrgHttpInterceptor.getInstance());
            ret.addCacheRule(new OrgCacheRule());
            ret.addCacheRule(new CompanyCacheRule());
            mJsonHttpClient = new WeakReference<JsonHttpClient>(ret);
        }
        return ret;
    }
}
