package com.nd.ele.android.exp.data.inject.module;

import dagger.internal.Factory;

import retrofit.RestAdapter;

/**
 * Dagger's factory of DataClientModule.providerLog.
 */
public final class DataClientModule_ProviderLogFactory implements Factory<RestAdapter.Log> {
    private final DataClientModule module;

    public DataClientModule_ProviderLogFactory(DataClientModule module) {
        this.module = module;
    }

    @Override
    public RestAdapter.Log get() {
        return module.providerLog();
    }

    public static Factory<RestAdapter.Log> create(DataClientModule module) {
        return new DataClientModule_ProviderLogFactory(module);
    }
}
