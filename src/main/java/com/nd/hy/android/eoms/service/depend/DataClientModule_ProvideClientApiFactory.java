/*
 * Adapts DataClientModule.provideClientApi to a Dagger Factory: each get() takes the context,
 * interceptor and client from their providers and calls the module. The component wraps this
 * factory in a ScopedProvider, so get() runs only on the first request through that wrapper.
 */
package com.nd.hy.android.eoms.service.depend;

import android.content.Context;

import com.nd.hy.android.eoms.service.ClientApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class DataClientModule_ProvideClientApiFactory implements Factory<ClientApi> {
    private final DataClientModule module;
    private final Provider<Context> contextProvider;
    private final Provider<RequestInterceptor> interceptorProvider;
    private final Provider<Client> clientProvider;

    /**
     * Every argument must be non-null. The asserts check this only when assertions are enabled.
     */
    public DataClientModule_ProvideClientApiFactory(DataClientModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Client> clientProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert interceptorProvider != null;
        this.interceptorProvider = interceptorProvider;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
    }

    @Override
    public ClientApi get() {
        // The providers are read in the module method's parameter order: context, then
        // interceptor, then client.
        ClientApi provided = module.provideClientApi(contextProvider.get(), interceptorProvider.get(), clientProvider.get());
        // A null from the module becomes a NullPointerException here, so it never reaches an
        // injected field.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<ClientApi> create(DataClientModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Client> clientProvider) {
        return new DataClientModule_ProvideClientApiFactory(module, contextProvider, interceptorProvider, clientProvider);
    }
}
