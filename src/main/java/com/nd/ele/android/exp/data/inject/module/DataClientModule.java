package com.nd.ele.android.exp.data.inject.module;

import android.util.Log;

import com.nd.ele.android.exp.data.common.BasicErrorHandler;
import com.nd.ele.android.exp.data.config.ExpDataConfig;
import com.nd.ele.android.exp.data.service.api.PkApi;
import com.nd.ele.android.exp.data.service.api.PkGatewayApi;
import com.nd.ele.android.exp.data.service.api.PeriodApi;
import com.nd.ele.android.exp.data.service.api.PeriodGatewayApi;
import com.nd.ele.android.exp.data.service.api.OnlineExamGatewayApi;
import com.nd.ele.android.exp.data.service.api.ResourceApi;
import com.nd.ele.android.exp.data.service.api.ExamApi;
import com.nd.ele.android.exp.data.service.api.AnswerApi;
import com.nd.ele.android.exp.data.service.api.MarkApi;
import com.nd.ele.android.exp.data.service.api.WqApi;
import com.nd.ele.android.exp.data.service.api.WqGatewayApi;
import com.nd.ele.android.exp.data.service.api.ExerciseCourseApi;
import com.nd.ele.android.exp.data.service.api.AbilityGatewayApi;
import com.nd.ele.android.exp.data.service.api.AbilityApi;
import com.nd.ele.android.exp.data.service.api.ElearningGatewayApi;
import com.nd.ele.android.exp.data.service.api.QuestionnaireGatewayApi;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.sdp.android.uc.client.UcClient;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;
import retrofit.converter.JacksonConverter;

/**
 * The exam player's REST clients: one per server of ExpDataConfig, signed by the UC client.
 */
@dagger.Module
public class DataClientModule {

    private static <T> T create(String endpoint, RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
                                ErrorHandler errorHandler, Client client, Class<T> api) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build()
                .create(api);
    }

    @Singleton
    @Provides
    public PkApi providePkApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
                        ErrorHandler errorHandler, Client client) {
        return create(ExpDataConfig.getInstance().getPkUrl(), log, converter, requestInterceptor, errorHandler, client, PkApi.class);
    }

    @Singleton
    @Provides
    public PkGatewayApi providePkGatewayApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
                        ErrorHandler errorHandler, Client client) {
        return create(ExpDataConfig.getInstance().getPkGatewayUrl(), log, converter, requestInterceptor, errorHandler, client, PkGatewayApi.class);
    }

    @Singleton
    @Provides
    public PeriodApi providePeriodApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
                        ErrorHandler errorHandler, Client client) {
        return create(ExpDataConfig.getInstance().getPeriodUrl(), log, converter, requestInterceptor, errorHandler, client, PeriodApi.class);
    }

    @Singleton
    @Provides
    public PeriodGatewayApi providePeriodGatewayApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
                        ErrorHandler errorHandler, Client client) {
        return create(ExpDataConfig.getInstance().getPeriodGatewayUrl(), log, converter, requestInterceptor, errorHandler, client, PeriodGatewayApi.class);
    }

    @Singleton
    @Provides
    public OnlineExamGatewayApi provideOnlineExamApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
                        ErrorHandler errorHandler, Client client) {
        return create(ExpDataConfig.getInstance().getOnlineExamGatewayUrl(), log, converter, requestInterceptor, errorHandler, client, OnlineExamGatewayApi.class);
    }

    @Singleton
    @Provides
    public ResourceApi provideResourceGatewayApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
                        ErrorHandler errorHandler, Client client) {
        return create(ExpDataConfig.getInstance().getResourceUrl(), log, converter, requestInterceptor, errorHandler, client, ResourceApi.class);
    }

    @Singleton
    @Provides
    public ExamApi provideExamApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
                        ErrorHandler errorHandler, Client client) {
        return create(ExpDataConfig.getInstance().getExamUrl(), log, converter, requestInterceptor, errorHandler, client, ExamApi.class);
    }

    @Singleton
    @Provides
    public AnswerApi provideAnswerApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
                        ErrorHandler errorHandler, Client client) {
        return create(ExpDataConfig.getInstance().getAnswerUrl(), log, converter, requestInterceptor, errorHandler, client, AnswerApi.class);
    }

    @Singleton
    @Provides
    public MarkApi provideMarkApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
                        ErrorHandler errorHandler, Client client) {
        return create(ExpDataConfig.getInstance().getMarkUrl(), log, converter, requestInterceptor, errorHandler, client, MarkApi.class);
    }

    @Singleton
    @Provides
    public WqApi provideWqApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
                        ErrorHandler errorHandler, Client client) {
        return create(ExpDataConfig.getInstance().getWqApiUrl(), log, converter, requestInterceptor, errorHandler, client, WqApi.class);
    }

    @Singleton
    @Provides
    public WqGatewayApi provideWqGatewayApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
                        ErrorHandler errorHandler, Client client) {
        return create(ExpDataConfig.getInstance().getWqGatewayUrl(), log, converter, requestInterceptor, errorHandler, client, WqGatewayApi.class);
    }

    @Singleton
    @Provides
    public ExerciseCourseApi provideExerciseCourseApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
                        ErrorHandler errorHandler, Client client) {
        return create(ExpDataConfig.getInstance().getExerciseCourseApiUrl(), log, converter, requestInterceptor, errorHandler, client, ExerciseCourseApi.class);
    }

    @Singleton
    @Provides
    public AbilityGatewayApi provideAbilityGatewayApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
                        ErrorHandler errorHandler, Client client) {
        return create(ExpDataConfig.getInstance().getAbilityGatewayApiUrl(), log, converter, requestInterceptor, errorHandler, client, AbilityGatewayApi.class);
    }

    @Singleton
    @Provides
    public AbilityApi provideAbilityApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
                        ErrorHandler errorHandler, Client client) {
        return create(ExpDataConfig.getInstance().getAbilityApiUrl(), log, converter, requestInterceptor, errorHandler, client, AbilityApi.class);
    }

    @Singleton
    @Provides
    public ElearningGatewayApi provideElearningApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
                        ErrorHandler errorHandler, Client client) {
        return create(ExpDataConfig.getInstance().getElearningGatewayUrl(), log, converter, requestInterceptor, errorHandler, client, ElearningGatewayApi.class);
    }

    @Singleton
    @Provides
    public QuestionnaireGatewayApi provideQuestionnaireGatewayApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor,
                        ErrorHandler errorHandler, Client client) {
        return create(ExpDataConfig.getInstance().getQuestionnaireGatewayApiUrl(), log, converter, requestInterceptor, errorHandler, client, QuestionnaireGatewayApi.class);
    }

    @Singleton
    @Provides
    public Client provideClient() {
        return new UcClient();
    }

    @Singleton
    @Provides
    public RequestInterceptor provideRequestInterceptor() {
        return RequestInterceptor.NONE;
    }

    @Singleton
    @Provides
    public ErrorHandler provideErrorHandler() {
        return new BasicErrorHandler();
    }

    @Singleton
    @Provides
    public Converter provideConverter() {
        return new JacksonConverter(ObjectMapperUtils.getMapperInstance());
    }

    @Singleton
    @Provides
    public RestAdapter.Log providerLog() {
        return new RestAdapter.Log() {
            @Override
            public void log(String message) {
                Log.d("ExpData", message);
            }
        };
    }
}
