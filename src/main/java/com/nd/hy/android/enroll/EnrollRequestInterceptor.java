package com.nd.hy.android.enroll;

import com.nd.hy.android.frame.ElearningConfigs;

import retrofit.RequestInterceptor;

/**
 * Adds the app key header that the e-learning services ask of every request.
 */
public class EnrollRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("X-Gaea-Authorization", "GAEA id=\"" + ElearningConfigs.getSyncAppKey() + "\"");
    }
}
