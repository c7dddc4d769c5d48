/*
 * Terminal interceptor that sends the request through the chain's NetworkClient and returns its
 * response. A PerformException becomes a ResourceException and is handed to
 * SecurityDelegate.handleError; a result of 1 asks for a retry, allowed up to the chain's maximum
 * retry count, and any other outcome throws the converted exception.
 */
package com.nd.smartcan.core.http;

import com.nd.android.smartcan.network.NetworkClient;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;

import org.apache.http.HttpResponse;

/**
 *  请求拦截器
 */

public class MafCallServerInterceptor implements IApfInterceptor{
    private static final String TAG = "MafCallServerIntercepto";

    public MafCallServerInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public HttpResponse intercept(Chain chain) throws ResourceException {
        NetworkClient networkClient = chain.getNetworkClient();
        NetworkRequest networkRequest = chain.getNetworkRequest();
        IExtendedRequestDelegate extendedRequestDelegate = chain.getExtendedRequestDelegate();
        // Counts retries across loop passes; the first send is not a retry.
        int retryCount = 0;
        while (true) {
            try {
                Logger.i(TAG, "intercept: perform request ...");
                return networkClient.performRequest(networkRequest);
            } catch (PerformException exception) {
                Logger.e("MafCallServerInterceptor", "HttpResponse handleRequest, performRequest: " + exception.getMessage());
                ResourceException rex = ClientResourceUtils.toResourceException(exception);

                if (SecurityDelegate.getInstance().handleError(extendedRequestDelegate, rex) == 1) {
                    // request must be retried
                    retryCount++;
                    // With the limit of 5 that MafRealCall sets, retries run while the count is 1
                    // to 5, so at most six sends happen and the sixth failure is thrown.
                    if (retryCount <= chain.getMaxRetryTime()) {
                        continue;
                    }
                }
                // Reached when the error is not marked for retry or the retry limit is used up.
                throw rex;
            }
        }
    }

    @Override
    public int getFlag() {
        return FLAG_SAFE_MODE_INTERCEPTOR;
    }
}
