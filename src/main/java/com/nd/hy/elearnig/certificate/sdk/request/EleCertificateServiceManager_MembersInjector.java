/*
 * Fills the mClientApi field of EleCertificateServiceManager for Dagger, asking the ClientApi
 * provider for a value on each injectMembers call.
 */
package com.nd.hy.elearnig.certificate.sdk.request;

import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EleCertificateServiceManager_MembersInjector
		implements MembersInjector<EleCertificateServiceManager>
{
	private final Provider<ClientApi> mClientApiProvider;

	public EleCertificateServiceManager_MembersInjector(Provider<ClientApi> mClientApiProvider)
	{
		// The assert only runs when assertions are enabled; otherwise a null provider shows up
		// later as a NullPointerException in injectMembers.
		assert mClientApiProvider != null;
		this.mClientApiProvider = mClientApiProvider;
		if (Boolean.FALSE) System.out.println(Hack.class);
	}

	@Override
	public void injectMembers(EleCertificateServiceManager instance)
	{
		if (instance == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.mClientApi = mClientApiProvider.get();
	}

	public static MembersInjector<EleCertificateServiceManager> create(Provider<ClientApi> mClientApiProvider)
	{
		return new EleCertificateServiceManager_MembersInjector(mClientApiProvider);
	}
}
