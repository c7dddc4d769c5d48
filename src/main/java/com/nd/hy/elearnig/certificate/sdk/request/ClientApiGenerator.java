package com.nd.hy.elearnig.certificate.sdk.request;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.elearnig.certificate.sdk.request.common.JsonConverter;
import com.nd.hy.elearnig.certificate.sdk.request.common.RetrofitErrorHandler;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;

/**
 * Builds the certificate server's Retrofit API at a base URL.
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
                .setErrorHandler(new RetrofitErrorHandler())
                .build()
                .create(api);
    }
}
