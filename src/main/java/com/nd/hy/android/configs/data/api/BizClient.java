package com.nd.hy.android.configs.data.api;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.configs.data.converter.JsonConverter;
import com.nd.hy.android.configs.data.exception.BasicErrorHandler;

import retrofit.RestAdapter;

/**
 * The REST builder of the configuration server: the signed-in user's MAC, JSON through the
 * e-learning mapper; the caller sets the endpoint.
 */
public final class BizClient {

    private BizClient() {
    }

    public static RestAdapter.Builder getBuilder() {
        return new RestAdapter.Builder()
                .setClient(new ConfigsOkClient())
                .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                .setErrorHandler(new BasicErrorHandler());
    }
}
