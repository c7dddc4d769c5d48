package com.nd.hy.android.ele.exam.data.service.manager;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.ele.exam.data.common.BasicErrorHandler;
import com.nd.hy.android.ele.exam.data.config.ExamDataConfig;
import com.nd.hy.android.ele.exam.data.config.ExamRequestInterceptor;
import com.nd.hy.android.ele.exam.data.service.api.ClientApi;
import com.nd.hy.android.ele.exam.data.service.api.ResGatewayApi;
import com.nd.sdp.android.uc.client.UcClient;

import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;

/**
 * The exam's managers' clients of its servers (ExamDataConfig): the exam server and the
 * resource gateway, signed by the user's UC client.
 */
public class BaseManager {

    private static ClientApi sApi;
    private static ResGatewayApi sResGatewayApi;

    protected static synchronized ClientApi getApi() {
        if (sApi == null) {
            sApi = create(ExamDataConfig.getInstance().getExamUrl(), ClientApi.class);
        }
        return sApi;
    }

    protected static synchronized ResGatewayApi getResGatewayApi() {
        if (sResGatewayApi == null) {
            sResGatewayApi = create(ExamDataConfig.getInstance().getResGatewayUrl(), ResGatewayApi.class);
        }
        return sResGatewayApi;
    }

    private static <T> T create(String endpoint, Class<T> api) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(new UcClient())
                .setConverter(new JacksonConverter(ObjectMapperUtils.getMapperInstance()))
                .setRequestInterceptor(new ExamRequestInterceptor())
                .setErrorHandler(new BasicErrorHandler())
                .build()
                .create(api);
    }
}
