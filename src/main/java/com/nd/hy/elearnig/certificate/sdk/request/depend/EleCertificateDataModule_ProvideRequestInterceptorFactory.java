package com.nd.hy.elearnig.certificate.sdk.request.depend;

import retrofit.RequestInterceptor;

import dagger.internal.Factory;

/**
 * Factory that calls provideRequestInterceptor on the module.
 */
public final class EleCertificateDataModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
	private final EleCertificateDataModule module;

	public EleCertificateDataModule_ProvideRequestInterceptorFactory(EleCertificateDataModule module) {
		assert module != null;
		this.module = module;
	}

	@Override
	public RequestInterceptor get() {
		RequestInterceptor provided = module.provideRequestInterceptor();
		if (provided == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provided;
	}

	public static Factory<RequestInterceptor> create(EleCertificateDataModule module) {
		return new EleCertificateDataModule_ProvideRequestInterceptorFactory(module);
	}
}
