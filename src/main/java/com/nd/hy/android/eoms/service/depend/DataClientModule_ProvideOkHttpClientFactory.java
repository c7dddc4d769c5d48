package com.nd.hy.android.eoms.service.depend;

import retrofit.client.Client;

import dagger.internal.Factory;

/**
 * Dagger's factory for DataClientModule.provideOkHttpClient.
 */
public final class DataClientModule_ProvideOkHttpClientFactory implements Factory<Client> {
    private final DataClientModule module;

    public DataClientModule_ProvideOkHttpClientFactory(DataClientModule module) {
        this.module = module;
    }

    @Override
    public Client get() {
        Client provided = module.provideOkHttpClient();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<Client> create(DataClientModule module) {
        return new DataClientModule_ProvideOkHttpClientFactory(module);
    }
}
