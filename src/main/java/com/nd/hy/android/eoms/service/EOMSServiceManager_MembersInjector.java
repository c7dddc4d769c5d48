/*
 * Sets EOMSServiceManager's ClientApi field from a provider, after running the injector for its
 * supertype. The component builds this class through create() and calls injectMembers on each
 * inject request.
 */
package com.nd.hy.android.eoms.service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EOMSServiceManager_MembersInjector implements MembersInjector<EOMSServiceManager> {
    private final MembersInjector<Enum<EOMSServiceManager>> supertypeInjector;
    private final Provider<ClientApi> mClientApiProvider;

    public EOMSServiceManager_MembersInjector(
            MembersInjector<Enum<EOMSServiceManager>> supertypeInjector,
            Provider<ClientApi> mClientApiProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mClientApiProvider != null;
        this.mClientApiProvider = mClientApiProvider;
    }

    @Override
    public void injectMembers(EOMSServiceManager instance) {
        // A null target is rejected before any provider is touched.
        if (instance == null) {
            throw new NullPointerException(
                    "Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // Each call asks the provider again. The component passes a ScopedProvider, which hands
        // back the same cached ClientApi every time.
        instance.mClientApi = mClientApiProvider.get();
    }

    public static MembersInjector<EOMSServiceManager> create(
            MembersInjector<Enum<EOMSServiceManager>> supertypeInjector,
            Provider<ClientApi> mClientApiProvider) {
        return new EOMSServiceManager_MembersInjector(
                supertypeInjector, mClientApiProvider);
    }
}
