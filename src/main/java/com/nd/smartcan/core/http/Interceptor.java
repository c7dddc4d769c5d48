package com.nd.smartcan.core.http;

import com.nd.android.smartcan.network.NetworkClient;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;

import org.apache.http.HttpResponse;

/**
 * One step of a ClientResource call: it may change the request, hand it on through
 * {@link Chain#proceed(NetworkRequest)} or answer it itself.
 */
public interface Interceptor {

    HttpResponse intercept(Chain chain) throws ResourceException;

    interface Chain {

        NetworkRequest getNetworkRequest();

        NetworkClient getNetworkClient();

        IExtendedRequestDelegate getExtendedRequestDelegate();

        int getMaxRetryTime();

        HttpResponse proceed(NetworkRequest request) throws ResourceException;
    }
}
