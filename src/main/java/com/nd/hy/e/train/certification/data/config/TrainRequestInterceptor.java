package com.nd.hy.e.train.certification.data.config;

import com.nd.hy.android.frame.ElearningConfigs;

import retrofit.RequestInterceptor;

/**
 * Adds the Gaea authorization header (the app key) to each request of the training services.
 */
public class TrainRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
        String appKey = ElearningConfigs.getSyncAppKey();
        if (appKey == null) {
            appKey = "";
        }
        request.addHeader("X-Gaea-Authorization", "GAEA id=\"" + appKey + "\"");
    }
}
