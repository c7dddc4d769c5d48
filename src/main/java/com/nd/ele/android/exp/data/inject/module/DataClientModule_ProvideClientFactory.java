package com.nd.ele.android.exp.data.inject.module;

import dagger.internal.Factory;

import retrofit.client.Client;

/**
 * Dagger's factory of DataClientModule.provideClient.
 */
public final class DataClientModule_ProvideClientFactory implements Factory<Client> {
    private final DataClientModule module;

    public DataClientModule_ProvideClientFactory(DataClientModule module) {
        this.module = module;
    }

    @Override
    public Client get() {
        return module.provideClient();
    }

    public static Factory<Client> create(DataClientModule module) {
        return new DataClientModule_ProvideClientFactory(module);
    }
}
