/*
 * Dagger factory that builds a TaskClientApi on demand. It pulls a Context, a RequestInterceptor
 * and a Client from their providers and passes them to the module's provideTaskClientApi method.
 * The constructor and create only store the four inputs, and all the work happens in get().
 */
package com.nd.hy.android.elearning.mystudy.request.depend;

import android.content.Context;

import com.nd.hy.android.elearning.mystudy.request.TaskClientApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class EleMyStudyDataModule_ProvideTaskClientApiFactory implements Factory<TaskClientApi> {
    private final EleMyStudyDataModule module;
    private final Provider<Context> contextProvider;
    private final Provider<RequestInterceptor> interceptorProvider;
    private final Provider<Client> clientProvider;

    /**
     * The assert checks run only when the runtime has assertions enabled. Without them, a null
     * argument is stored as is and only fails once get() uses it.
     */
    public EleMyStudyDataModule_ProvideTaskClientApiFactory(EleMyStudyDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Client> clientProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert interceptorProvider != null;
        this.interceptorProvider = interceptorProvider;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public TaskClientApi get() {
        // Every call to get() asks each provider for a value again and calls the module again.
        // Whether the same TaskClientApi comes back depends on the providers and the module, not
        // on this factory.
        TaskClientApi provided = module.provideTaskClientApi(contextProvider.get(), interceptorProvider.get(), clientProvider.get());
        // A null result from the module becomes a NullPointerException here instead of reaching
        // the code that asked for the dependency.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<TaskClientApi> create(EleMyStudyDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Client> clientProvider) {
        return new EleMyStudyDataModule_ProvideTaskClientApiFactory(module, contextProvider, interceptorProvider, clientProvider);
    }
}
