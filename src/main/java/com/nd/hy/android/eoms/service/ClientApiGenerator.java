package com.nd.hy.android.eoms.service;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.eoms.service.common.ErrorHandler;
import com.nd.hy.android.eoms.service.common.JsonConverter;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;

/**
 * Builds the REST interface of the organisation service on a base address.
 */
public final class ClientApiGenerator {

    private ClientApiGenerator() {
    }

    public static <T> T buildApi(Class<T> api, String baseUrl, RequestInterceptor interceptor, Client client) {
        return new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setClient(client)
                .setRequestInterceptor(interceptor)
                .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                .setErrorHandler(new ErrorHandler())
                .build()
                .create(api);
    }
}
