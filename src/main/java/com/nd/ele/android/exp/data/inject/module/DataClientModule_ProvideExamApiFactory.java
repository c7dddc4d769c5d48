package com.nd.ele.android.exp.data.inject.module;

import com.nd.ele.android.exp.data.service.api.ExamApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

/**
 * Dagger's factory of DataClientModule.provideExamApi.
 */
public final class DataClientModule_ProvideExamApiFactory implements Factory<ExamApi> {
    private final DataClientModule module;
    private final Provider<RestAdapter.Log> logProvider;
    private final Provider<Converter> converterProvider;
    private final Provider<RequestInterceptor> requestInterceptorProvider;
    private final Provider<ErrorHandler> errorHandlerProvider;
    private final Provider<Client> clientProvider;

    public DataClientModule_ProvideExamApiFactory(DataClientModule module, Provider<RestAdapter.Log> logProvider,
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
    public ExamApi get() {
        return module.provideExamApi(logProvider.get(), converterProvider.get(), requestInterceptorProvider.get(),
                errorHandlerProvider.get(), clientProvider.get());
    }

    public static Factory<ExamApi> create(DataClientModule module, Provider<RestAdapter.Log> logProvider,
            Provider<Converter> converterProvider, Provider<RequestInterceptor> requestInterceptorProvider,
            Provider<ErrorHandler> errorHandlerProvider, Provider<Client> clientProvider) {
        return new DataClientModule_ProvideExamApiFactory(module, logProvider, converterProvider, requestInterceptorProvider,
                errorHandlerProvider, clientProvider);
    }
}
