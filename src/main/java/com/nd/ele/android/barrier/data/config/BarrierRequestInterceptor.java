/*
 * Adds an X-Gaea-Authorization header of the form GAEA id="<app key>" to every request, reading
 * the app key from ElearningConfigs each time a request is made.
 */
package com.nd.ele.android.barrier.data.config;

import com.nd.hy.android.frame.ElearningConfigs;

import retrofit.RequestInterceptor;

public class BarrierRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
        String gaeaAuthorization = "GAEA id=\""
                + ElearningConfigs.getSyncAppKey() + "\"";

        request.addHeader("X-Gaea-Authorization", gaeaAuthorization);
    }
}
