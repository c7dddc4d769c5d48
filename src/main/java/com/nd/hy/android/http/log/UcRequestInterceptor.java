/*
 * Single-method hook that receives a retrofit Request and returns the Request to use in its place.
 */
package com.nd.hy.android.http.log;

import retrofit.client.Request;

/**
 * 网络请求拦截器
 */
public interface UcRequestInterceptor {
    Request interceptUcRequest(Request request);
}
