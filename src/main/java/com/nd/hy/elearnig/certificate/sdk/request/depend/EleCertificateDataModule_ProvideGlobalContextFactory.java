package com.nd.hy.elearnig.certificate.sdk.request.depend;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Factory that calls provideGlobalContext on the module.
 */
public final class EleCertificateDataModule_ProvideGlobalContextFactory implements Factory<Context> {
	private final EleCertificateDataModule module;

	public EleCertificateDataModule_ProvideGlobalContextFactory(EleCertificateDataModule module) {
		assert module != null;
		this.module = module;
	}

	@Override
	public Context get() {
		Context provided = module.provideGlobalContext();
		if (provided == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provided;
	}

	public static Factory<Context> create(EleCertificateDataModule module) {
		return new EleCertificateDataModule_ProvideGlobalContextFactory(module);
	}
}
