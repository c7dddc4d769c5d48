package com.nd.hy.android.enroll.depend;

import android.content.Context;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.enroll.client.EnrollApi;
import com.nd.hy.android.enroll.client.EnrollGateway;
import com.nd.hy.android.enroll.client.EnrollPlatform;
import com.nd.hy.android.enroll.common.RetrofitErrorHandler;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.JacksonConverter;

/**
 * Builds the enrolment apis on the platform's addresses.
 */
@Module
public class EnrollDataModule {

    private final EnrollPlatform mPlatform;
    private final Client mClient;
    private final RequestInterceptor mRequestInterceptor;

    public EnrollDataModule(Context context, EnrollPlatform platform, Client client, RequestInterceptor requestInterceptor) {
        mPlatform = platform;
        mClient = client;
        mRequestInterceptor = requestInterceptor;
    }

    @Provides
    @Singleton
    public EnrollApi provideEnrollApi() {
        return buildApi(EnrollApi.class, mPlatform.getAPiUrl());
    }

    @Provides
    @Singleton
    public EnrollGateway provideEnrollGateway() {
        return buildApi(EnrollGateway.class, mPlatform.getGatewayUrl());
    }

    private <T> T buildApi(Class<T> api, String baseUrl) {
        return new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setClient(mClient)
                .setRequestInterceptor(mRequestInterceptor)
                .setConverter(new JacksonConverter(ObjectMapperUtils.getMapperInstance()))
                .setErrorHandler(new RetrofitErrorHandler())
                .build()
                .create(api);
    }
}
