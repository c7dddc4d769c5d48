package com.nd.hy.android.sdp.qa.service.utils;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.service.common.BasicErrorHandler;
import com.nd.hy.android.sdp.qa.service.protocol.ClientApi;
import com.nd.hy.android.sdp.qa.service.protocol.WebApi;
import com.nd.sdp.android.uc.client.UcClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;

/**
 * Holds the Q&A gateway's API, built on first use at the configured host (signed requests).
 */
public class AppComponentManager {

    private static ClientApi sClientApi;

    private static WebApi sWebApi;

    public static synchronized void init() {
        sClientApi = null;
        sWebApi = null;
    }

    /**
     * The Q&A web server's API, built on first use at the configured web host (signed requests).
     */
    public static synchronized WebApi getWebApi() {
        if (sWebApi == null) {
            sWebApi = new RestAdapter.Builder()
                    .setEndpoint(EleQaConfig.getInstance().getWebHostUrl())
                    .setClient(new UcClient())
                    .setConverter(new JacksonConverter(ObjectMapperUtils.getMapperInstance()))
                    .setErrorHandler(new BasicErrorHandler())
                    .build()
                    .create(WebApi.class);
        }
        return sWebApi;
    }

    public static synchronized ClientApi getClientApi() {
        if (sClientApi == null) {
            sClientApi = new RestAdapter.Builder()
                    .setEndpoint(EleQaConfig.getInstance().getHostUrl())
                    .setClient(new UcClient())
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override
                        public void intercept(RequestFacade request) {
                            request.addHeader("X-Gaea-Authorization", "GAEA id=\"" + ElearningConfigs.getSyncAppKey() + "\"");
                        }
                    })
                    .setConverter(new JacksonConverter(ObjectMapperUtils.getMapperInstance()))
                    .setErrorHandler(new BasicErrorHandler())
                    .build()
                    .create(ClientApi.class);
        }
        return sClientApi;
    }
}
