package com.nd.ele.android.exp.data.inject.module;

import dagger.internal.Factory;

import retrofit.RequestInterceptor;

/**
 * Dagger's factory of DataClientModule.provideRequestInterceptor.
 */
public final class DataClientModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
    private final DataClientModule module;

    public DataClientModule_ProvideRequestInterceptorFactory(DataClientModule module) {
        this.module = module;
    }

    @Override
    public RequestInterceptor get() {
        return module.provideRequestInterceptor();
    }

    public static Factory<RequestInterceptor> create(DataClientModule module) {
        return new DataClientModule_ProvideRequestInterceptorFactory(module);
    }
}
