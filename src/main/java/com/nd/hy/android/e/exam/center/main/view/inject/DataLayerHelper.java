package com.nd.hy.android.e.exam.center.main.view.inject;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.e.exam.center.data.common.BasicErrorHandler;
import com.nd.hy.android.e.exam.center.data.config.ExamCenterDataConfig;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.data.service.api.ExamApi;
import com.nd.hy.android.e.exam.center.data.service.api.ExamCenterApi;
import com.nd.hy.android.e.exam.center.data.service.manager.ExamCenterManager;
import com.nd.hy.android.e.exam.center.data.service.manager.ExamManager;
import com.nd.sdp.android.uc.client.UcClient;

import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;

/**
 * Gives the exam center's pages their data layer, made on first use against the hosts the
 * configuration names (ExamCenterDataConfig), each request signed as the user (UcClient).
 */
public enum DataLayerHelper {
    INSTANCE;

    private DataLayer mDataLayer;

    public synchronized DataLayer getDataLayer() {
        if (mDataLayer == null) {
            ExamCenterDataConfig config = ExamCenterDataConfig.getInstance();
            mDataLayer = new DataLayer(new ExamCenterManager(create(config.getExamCenterGatewayUrl(), ExamCenterApi.class)),
                    new ExamManager(create(config.getExamUrl(), ExamApi.class)));
        }
        return mDataLayer;
    }

    public DataLayer.ExamCenterService getExamCenterService() {
        return getDataLayer().getExamCenterService();
    }

    private static <T> T create(String endpoint, Class<T> api) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(new UcClient())
                .setConverter(new JacksonConverter(ObjectMapperUtils.getMapperInstance()))
                .setErrorHandler(new BasicErrorHandler())
                .build()
                .create(api);
    }
}
