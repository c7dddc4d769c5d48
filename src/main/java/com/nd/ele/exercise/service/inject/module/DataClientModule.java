/*
 * Module that assembles the Retrofit clients. The five building blocks (log, JSON converter,
 * header interceptor, error handler, HTTP client) are each provided as singletons. The two client
 * methods combine them into RestAdapters that differ only in endpoint. Because every method is
 * @Singleton, each runs once per component, so the endpoint URLs are read from EleExercisePlatform
 * only when a client is first built.
 */
package com.nd.ele.exercise.service.inject.module;

import android.text.TextUtils;
import android.util.Log;

import com.nd.ele.exercise.config.EleExercisePlatform;
import com.nd.ele.exercise.service.common.BasicErrorHandler;
import com.nd.ele.exercise.service.common.JsonConverter;
import com.nd.ele.exercise.service.exception.BizException;
import com.nd.ele.exercise.service.protocol.ApiClient;
import com.nd.ele.exercise.service.protocol.GatewayClient;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.android.uc.client.UcClient;
import com.nd.sdp.imapp.fix.Hack;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

@dagger.Module
public class DataClientModule {

    public DataClientModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Singleton
    @Provides
    public GatewayClient provideGatewayClient(RestAdapter.Log log, Converter converter,
                                              RequestInterceptor requestInterceptor, ErrorHandler errorHandler,
                                              Client client) {
        // The endpoint is read at this point, so a gateway URL changed after the first build is
        // not seen until a new component is created.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(EleExercisePlatform.INSTANCE.getGatewayUrl())
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.BASIC).build();
        // create returns a proxy that turns GatewayClient's annotated methods into HTTP calls
        // through this adapter.
        return restAdapter.create(GatewayClient.class);
    }

    @Singleton
    @Provides
    public ApiClient provideApiClient(RestAdapter.Log log, Converter converter,
                                      RequestInterceptor requestInterceptor, ErrorHandler errorHandler,
                                      Client client) {
        // Same setup as the gateway client except for the endpoint, which comes from getApiUrl.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(EleExercisePlatform.INSTANCE.getApiUrl())
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.BASIC).build();
        return restAdapter.create(ApiClient.class);
    }

    @Singleton
    @Provides
    public Client provideClient() {
        // One UcClient serves both adapters because this binding is a singleton.
        return new UcClient();
    }

    @Singleton
    @Provides
    public RequestInterceptor provideRequestInterceptor() {
        return new RequestInterceptor() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void intercept(RequestFacade request) {
                String appKey = ElearningConfigs.getSyncAppKey();
                if (TextUtils.isEmpty(appKey)) {
                    throw new BizException();
                }
                request.addHeader("X-Gaea-Authorization", "GAEA id=\"" + appKey + "\"");
            }
        };
    }

    @Singleton
    @Provides
    public RestAdapter.Log providerLog() {
        return new RestAdapter.Log() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void log(String message) {
                // Retrofit's BASIC-level log lines go to the Android debug log under the tag "data
                // log".
                Log.d("data log", message);
            }
        };
    }

    @Singleton
    @Provides
    public Converter provideConverter() {
        // Request and response bodies go through the shared mapper from ObjectMapperUtils.
        return new JsonConverter(ObjectMapperUtils.getMapperInstance());
    }

    @Singleton
    @Provides
    public ErrorHandler provideErrorHandler() {
        return new BasicErrorHandler();
    }
}
