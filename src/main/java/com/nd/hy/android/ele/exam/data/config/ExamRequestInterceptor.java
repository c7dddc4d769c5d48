/*
 * Adds an X-Gaea-Authorization header to each intercepted Retrofit request, reading
 * ElearningConfigs.getSyncAppKey() anew each time and wrapping it as GAEA id="key".
 */
package com.nd.hy.android.ele.exam.data.config;

import com.nd.hy.android.frame.ElearningConfigs;

import retrofit.RequestInterceptor;

public class ExamRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
        String value = "GAEA id=\"" + ElearningConfigs.getSyncAppKey() + "\"";
        request.addHeader("X-Gaea-Authorization", value);
    }
}
