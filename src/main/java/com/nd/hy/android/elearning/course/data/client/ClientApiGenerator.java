package com.nd.hy.android.elearning.course.data.client;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.frame.data.converter.JsonConverter;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;

/**
 * Builds the course data's REST interfaces on a base address.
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
                .build()
                .create(api);
    }
}
