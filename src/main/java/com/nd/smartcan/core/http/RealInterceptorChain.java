/*
 * Runs a list of interceptors one after another by recursion. Each proceed call builds a new chain
 * pointing one index further and passes it to the interceptor at the current index; that
 * interceptor either calls proceed on it to reach the next one or returns a response itself, which
 * then flows back up through the calls. Client, delegate and retry limit carry over unchanged into
 * every new chain, while the request handed to proceed is the one the next chain holds.
 */
package com.nd.smartcan.core.http;

import android.support.annotation.NonNull;

import com.nd.android.smartcan.network.NetworkClient;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;

import java.util.List;

import org.apache.http.HttpResponse;

/**
 * 实际拦截器类，该类中最终会递归调用自身的proceed()方法来对拦截器集合中该类的index对应的拦截器进行返回操作的处理
 */

public class RealInterceptorChain implements Interceptor.Chain {

    private final List<Interceptor> interceptors;
    private final int index;
    private final NetworkRequest request;
    private final int maxRetryTime;
    private final NetworkClient client;
    private final IExtendedRequestDelegate delegate;

    public RealInterceptorChain(List<Interceptor> interceptors, int index, @NonNull NetworkRequest request,
                                int maxRetryTime, @NonNull NetworkClient client,
                                @NonNull IExtendedRequestDelegate delegate) {
        this.interceptors = interceptors;
        // Negative index and retry limit are clamped to 0.
        this.index = (index >= 0 ? index : 0);
        this.request = request;
        this.maxRetryTime = maxRetryTime >= 0 ? maxRetryTime : 0;
        this.client = client;
        this.delegate = delegate;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getMaxRetryTime() {
        return maxRetryTime;
    }

    @Override
    public NetworkClient getNetworkClient() {
        return client;
    }

    @Override
    public NetworkRequest getNetworkRequest() {
        return request;
    }

    @Override
    public IExtendedRequestDelegate getExtendedRequestDelegate() {
        return delegate;
    }

    @Override
    public HttpResponse proceed(NetworkRequest request) throws ResourceException {
        // Calling proceed past the end, for example from the last interceptor in the list, fails
        // with an AssertionError instead of reaching the list lookup.
        if (index >= interceptors.size()) throw new AssertionError("index 大于list总数量");
        // Call the next interceptor / terminal in the chain.
        RealInterceptorChain next = new RealInterceptorChain(interceptors, index + 1, request, maxRetryTime,
                client, delegate);
        Interceptor interceptor = interceptors.get(index);
        // The interceptor receives the next chain, not this one, so calling proceed on it moves
        // forward one step.
        HttpResponse response = interceptor.intercept(next);

        // Null or body-less responses are only logged; the caller gets them as they are.
        if (response == null) {
            Logger.w("RealInterceptorChain", "interceptor " + interceptor.getClass().getName() +
                    " returned null");
        } else if (response.getEntity() == null) {
            Logger.w("RealInterceptorChain", "interceptor " + interceptor.getClass().getName() +
                    " returned a response with no body");
        }

        return response;
    }
}
