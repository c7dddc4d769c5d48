package com.nd.ele.android.exp.data.inject.module;

import com.nd.ele.android.exp.data.service.api.WqGatewayApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

/**
 * Dagger's factory of DataClientModule.provideWqGatewayApi.
 */
public final class DataClientModule_ProvideWqGatewayApiFactory implements Factory<WqGatewayApi> {
    private final DataClientModule module;
    private final Provider<RestAdapter.Log> logProvider;
    private final Provider<Converter> converterProvider;
    private final Provider<RequestInterceptor> requestInterceptorProvider;
    private final Provider<ErrorHandler> errorHandlerProvider;
    private final Provider<Client> clientProvider;

    public DataClientModule_ProvideWqGatewayApiFactory(DataClientModule module, Provider<RestAdapter.Log> logProvider,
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
    public WqGatewayApi get() {
        return module.provideWqGatewayApi(logProvider.get(), converterProvider.get(), requestInterceptorProvider.get(),
                errorHandlerProvider.get(), clientProvider.get());
    }

    public static Factory<WqGatewayApi> create(DataClientModule module, Provider<RestAdapter.Log> logProvider,
            Provider<Converter> converterProvider, Provider<RequestInterceptor> requestInterceptorProvider,
            Provider<ErrorHandler> errorHandlerProvider, Provider<Client> clientProvider) {
        return new DataClientModule_ProvideWqGatewayApiFactory(module, logProvider, converterProvider, requestInterceptorProvider,
                errorHandlerProvider, clientProvider);
    }
}
