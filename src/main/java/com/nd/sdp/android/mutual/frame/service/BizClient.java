/*
 * Builds one shared Retrofit RestAdapter.Builder when the class loads and hands it out through
 * getBuilder. The builder uses UcClient for HTTP, Jackson JSON conversion, full request logging to
 * Logcat under tag "Mutual", and BasicErrorHandler. The static block also turns off HTTP
 * keep-alive for the whole process.
 */
package com.nd.sdp.android.mutual.frame.service;

import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.sdp.android.uc.client.UcClient;

import retrofit.RestAdapter;

public enum BizClient {

    INSTANCE;

    private static final String TAG = "Mutual";

    private static Class CLS_BUILDER;

    private static RestAdapter.Builder sBuilder;

    static {
        /* 关闭http连接池 */
        System.setProperty("http.keepAlive", "false");
        try {
            CLS_BUILDER = Class.forName("retrofit.RequestBuilder");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Every caller gets this same builder instance, so settings one caller changes apply to
        // all later users.
        if (sBuilder == null) {
            sBuilder = new RestAdapter.Builder();
            sBuilder.setClient(new UcClient())
                    .setLog(new Logger())
                    .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setErrorHandler(new BasicErrorHandler());
        }
    }

    public static RestAdapter.Builder getBuilder() {
        return sBuilder;
    }

    private static class Logger implements RestAdapter.Log {

        @Override
        public void log(String s) {
            Log.d(TAG, s);
        }
    }
}
