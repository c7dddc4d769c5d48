package com.nd.ele.android.exp.data.inject.module;

import com.nd.ele.android.exp.data.service.api.ExerciseCourseApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

/**
 * Dagger's factory of DataClientModule.provideExerciseCourseApi.
 */
public final class DataClientModule_ProvideExerciseCourseApiFactory implements Factory<ExerciseCourseApi> {
    private final DataClientModule module;
    private final Provider<RestAdapter.Log> logProvider;
    private final Provider<Converter> converterProvider;
    private final Provider<RequestInterceptor> requestInterceptorProvider;
    private final Provider<ErrorHandler> errorHandlerProvider;
    private final Provider<Client> clientProvider;

    public DataClientModule_ProvideExerciseCourseApiFactory(DataClientModule module, Provider<RestAdapter.Log> logProvider,
            Provider<Converter> converterProvider, Provider<RequestInterceptor> requestInterceptorProvider,
            Provider<ErrorHandler> errorHandlerProvider, Provider<Client> clientProvider) {
        this.module = module;
        this.logProvider = logProvider;
        this.converterProvider = converterProvider;
        this.requestInterceptorProvider = requestInterceptorProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public ExerciseCourseApi get() {
        return module.provideExerciseCourseApi(logProvider.get(), converterProvider.get(), requestInterceptorProvider.get(),
                errorHandlerProvider.get(), clientProvider.get());
    }

    public static Factory<ExerciseCourseApi> create(DataClientModule module, Provider<RestAdapter.Log> logProvider,
            Provider<Converter> converterProvider, Provider<RequestInterceptor> requestInterceptorProvider,
            Provider<ErrorHandler> errorHandlerProvider, Provider<Client> clientProvider) {
        return new DataClientModule_ProvideExerciseCourseApiFactory(module, logProvider, converterProvider, requestInterceptorProvider,
                errorHandlerProvider, clientProvider);
    }
}
