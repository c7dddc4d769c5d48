/*
 * Last interceptor when network interceptors are off: it logs and returns null without calling the
 * chain further, so no request is sent. Its flag keeps it in safe mode.
 */
package com.nd.smartcan.core.http;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import org.apache.http.HttpResponse;

/**
 * 虚请求拦截器
 */

public class MafVirtualLastInterceptor implements IApfInterceptor {

    private static final String TAG = "MafVirtualLastIntercept";

    public MafVirtualLastInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public HttpResponse intercept(@NonNull Interceptor.Chain chain) throws ResourceException {
        Logger.i(TAG, "intercept: virtual interceptor works!");
        // A null result makes RealInterceptorChain log a warning and hand the null back up.
        return null;
    }
    @Override
    public int getFlag(){
        return FLAG_SAFE_MODE_INTERCEPTOR;
    }

}
