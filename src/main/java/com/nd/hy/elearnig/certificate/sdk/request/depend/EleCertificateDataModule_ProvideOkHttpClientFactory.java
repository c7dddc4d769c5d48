package com.nd.hy.elearnig.certificate.sdk.request.depend;

import retrofit.client.Client;

import dagger.internal.Factory;

/**
 * Factory that calls provideOkHttpClient on the module.
 */
public final class EleCertificateDataModule_ProvideOkHttpClientFactory implements Factory<Client> {
	private final EleCertificateDataModule module;

	public EleCertificateDataModule_ProvideOkHttpClientFactory(EleCertificateDataModule module) {
		assert module != null;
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

	public static Factory<Client> create(EleCertificateDataModule module) {
		return new EleCertificateDataModule_ProvideOkHttpClientFactory(module);
	}
}
