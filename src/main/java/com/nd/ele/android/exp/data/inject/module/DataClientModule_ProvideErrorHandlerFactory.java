package com.nd.ele.android.exp.data.inject.module;

import dagger.internal.Factory;

import retrofit.ErrorHandler;

/**
 * Dagger's factory of DataClientModule.provideErrorHandler.
 */
public final class DataClientModule_ProvideErrorHandlerFactory implements Factory<ErrorHandler> {
    private final DataClientModule module;

    public DataClientModule_ProvideErrorHandlerFactory(DataClientModule module) {
        this.module = module;
    }

    @Override
    public ErrorHandler get() {
        return module.provideErrorHandler();
    }

    public static Factory<ErrorHandler> create(DataClientModule module) {
        return new DataClientModule_ProvideErrorHandlerFactory(module);
    }
}
