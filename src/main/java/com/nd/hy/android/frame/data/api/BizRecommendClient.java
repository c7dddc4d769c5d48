/*
 * Builds one shared Retrofit RestAdapter builder when the enum class is first loaded, wiring in
 * the UcClient transport, a Jackson-based converter, basic error handling, debug logging and a
 * header interceptor. Callers get it through getBuilder and add their own settings, such as the
 * endpoint, before building an adapter.
 */
package com.nd.hy.android.frame.data.api;

import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.data.converter.JsonConverter;
import com.nd.hy.android.frame.data.exception.BasicErrorHandler;
import com.nd.sdp.android.uc.client.UcClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public enum BizRecommendClient {
    INSTANCE;
    private static final String TAG = "BizRecommendClient";
    private static RestAdapter.Builder sBuilder;
    private static Class CLS_BUILDER;
    /**
     * Runs for every request made through adapters built from this builder, and reads the app key
     * at request time, so a key set later still applies.
     */
    private static RequestInterceptor interceptor = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade requestOperation) {
            String appKey = ElearningConfigs.getSyncAppKey();
            // A null key is sent as an empty id, so the header is always added and never carries
            // the text "null".
            if (appKey == null) {
                appKey = "";
            }
            requestOperation.addHeader("X-Gaea-Authorization", "GAEA id=\"" + appKey
                    + "\"");
        }
    };

    private static class Logger implements RestAdapter.Log {
        @Override
        public void log(String message) {
            Log.d(TAG, message);
        }
    }

    static {
        // Set before any adapter exists so that connections honouring this system property are not
        // kept alive for reuse.
        System.setProperty("http.keepAlive", "false");
        try {
            CLS_BUILDER = Class.forName("retrofit.RequestBuilder");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (sBuilder == null) {
            sBuilder = new RestAdapter.Builder()
                    .setClient(new UcClient())
                    .setLog(new Logger())
                    .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                    .setLogLevel(RestAdapter.LogLevel.BASIC)
                    .setRequestInterceptor(interceptor)
                    .setErrorHandler(new BasicErrorHandler());
        }
    }

    public static RestAdapter.Builder getBuilder() {
        return sBuilder;
    }

}
