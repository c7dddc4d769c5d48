/*
 * Resolves ClientApi by taking the current context, interceptor and client from their providers
 * and passing them to the module's provideClientApi. It caches nothing itself; the component wraps
 * it in ScopedProvider so it runs once.
 */
package com.nd.hy.elearnig.certificate.sdk.request.depend;

import android.content.Context;

import com.nd.hy.elearnig.certificate.sdk.request.ClientApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class EleCertificateDataModule_ProvideClientApiFactory implements Factory<ClientApi> {
	private final EleCertificateDataModule module;
	private final Provider<Context> contextProvider;
	private final Provider<RequestInterceptor> interceptorProvider;
	private final Provider<Client> clientProvider;

	public EleCertificateDataModule_ProvideClientApiFactory(
			EleCertificateDataModule module,
			Provider<Context> contextProvider,
			Provider<RequestInterceptor> interceptorProvider,
			Provider<Client> clientProvider) {
		// These asserts run only when Java assertions are enabled. Otherwise null arguments are
		// stored and fail on the first get.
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
		ClientApi provided = module.provideClientApi(contextProvider.get(), interceptorProvider.get(), clientProvider.get());
		// A null result from the module becomes an immediate NullPointerException instead of being
		// handed on to injected fields.
		if (provided == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provided;
	}

	public static Factory<ClientApi> create(
			EleCertificateDataModule module,
			Provider<Context> contextProvider,
			Provider<RequestInterceptor> interceptorProvider,
			Provider<Client> clientProvider) {
		return new EleCertificateDataModule_ProvideClientApiFactory(module, contextProvider, interceptorProvider, clientProvider);
	}
}
