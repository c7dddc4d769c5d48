package com.nd.ele.android.barrier.data.inject.module;

import android.util.Log;

import com.nd.ele.android.barrier.data.common.BasicErrorHandler;
import com.nd.ele.android.barrier.data.common.JsonConverter;
import com.nd.ele.android.barrier.data.config.BarrierDataConfig;
import com.nd.ele.android.barrier.data.config.BarrierRequestInterceptor;
import com.nd.ele.android.barrier.data.service.api.BusinessCourseGateway;
import com.nd.ele.android.barrier.data.service.api.ExamApi;
import com.nd.ele.android.barrier.data.service.api.LevelGameGateway;
import com.nd.ele.android.barrier.data.service.api.TrainGateway;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.sdp.android.uc.client.UcClient;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

/**
 * The barrier's Retrofit clients: one per server of BarrierDataConfig, sharing the log, converter,
 * interceptor, error handler and UC client.
 */
@Module
public class DataClientModule {

    @Singleton
    @Provides
    public LevelGameGateway provideLevelGameGateway(RestAdapter.Log log, Converter converter,
            RequestInterceptor interceptor, ErrorHandler errorHandler, Client client) {
        return build(BarrierDataConfig.getInstance().getLevelGameGatewayUrl(), log, converter,
                interceptor, errorHandler, client).create(LevelGameGateway.class);
    }

    @Singleton
    @Provides
    public BusinessCourseGateway provideBusinessCourseGateway(RestAdapter.Log log, Converter converter,
            RequestInterceptor interceptor, ErrorHandler errorHandler, Client client) {
        return build(BarrierDataConfig.getInstance().getBusinessCourseGatewayUrl(), log, converter,
                interceptor, errorHandler, client).create(BusinessCourseGateway.class);
    }

    @Singleton
    @Provides
    public TrainGateway provideTrainGateway(RestAdapter.Log log, Converter converter,
            RequestInterceptor interceptor, ErrorHandler errorHandler, Client client) {
        return build(BarrierDataConfig.getInstance().getTrainGatewayUrl(), log, converter,
                interceptor, errorHandler, client).create(TrainGateway.class);
    }

    @Singleton
    @Provides
    public ExamApi provideExamApi(RestAdapter.Log log, Converter converter,
            RequestInterceptor interceptor, ErrorHandler errorHandler, Client client) {
        return build(BarrierDataConfig.getInstance().getExamApiUrl(), log, converter,
                interceptor, errorHandler, client).create(ExamApi.class);
    }

    private static RestAdapter build(String endpoint, RestAdapter.Log log, Converter converter,
            RequestInterceptor interceptor, ErrorHandler errorHandler, Client client) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(interceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.FULL).build();
    }

    @Singleton
    @Provides
    public RestAdapter.Log providerLog() {
        return new RestAdapter.Log() {
            @Override
            public void log(String message) {
                Log.d("barrier data", message);
            }
        };
    }

    @Singleton
    @Provides
    public Converter provideConverter() {
        return new JsonConverter(ObjectMapperUtils.getMapperInstance());
    }

    @Singleton
    @Provides
    public RequestInterceptor provideRequestInterceptor() {
        return new BarrierRequestInterceptor();
    }

    @Singleton
    @Provides
    public ErrorHandler provideErrorHandler() {
        return new BasicErrorHandler();
    }

    @Singleton
    @Provides
    public Client provideClient() {
        return new UcClient();
    }
}
