package com.nd.sdp.android.uc.client;

import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.smartcan.core.http.Interceptor;
import com.nd.smartcan.core.restful.ResourceException;

import org.apache.http.HttpResponse;

/**
 * Network interceptor of the UcClient requests: the "ele101_dns" header is an instruction to this
 * client (false: no DNS optimising), so it is taken off the request before it goes out.
 */
public final class UcClientNetInterceptor implements Interceptor {
    private static final String DNS_SWITCH = "ele101_dns";
    private static final UcClientNetInterceptor INSTANCE = new UcClientNetInterceptor();

    private UcClientNetInterceptor() {
    }

    public static UcClientNetInterceptor getInstance() {
        return INSTANCE;
    }

    @Override
    public HttpResponse intercept(Chain chain) throws ResourceException {
        NetworkRequest request = chain.getNetworkRequest();
        String dns = request.getHeader(DNS_SWITCH);
        if (dns != null) {
            request.removeHeader(DNS_SWITCH);
            if ("false".equalsIgnoreCase(dns)) {
                request.optimizeDns(false);
            }
        }
        return chain.proceed(request);
    }
}
