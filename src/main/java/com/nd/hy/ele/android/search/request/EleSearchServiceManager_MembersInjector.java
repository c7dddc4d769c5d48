package com.nd.hy.ele.android.search.request;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class EleSearchServiceManager_MembersInjector implements MembersInjector<EleSearchServiceManager> {
    private final Provider<ClientApi> mClientApiProvider;

    public EleSearchServiceManager_MembersInjector(Provider<ClientApi> mClientApiProvider) {
        this.mClientApiProvider = mClientApiProvider;
    }

    public static MembersInjector<EleSearchServiceManager> create(Provider<ClientApi> mClientApiProvider) {
        return new EleSearchServiceManager_MembersInjector(mClientApiProvider);
    }

    @Override
    public void injectMembers(EleSearchServiceManager instance) {
        instance.mClientApi = mClientApiProvider.get();
    }
}
