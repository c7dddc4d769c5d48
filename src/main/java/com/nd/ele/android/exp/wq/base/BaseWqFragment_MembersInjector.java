package com.nd.ele.android.exp.wq.base;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger's injector of BaseWqFragment's data layer, after its supertype's members.
 */
public final class BaseWqFragment_MembersInjector implements MembersInjector<BaseWqFragment> {
    private final MembersInjector<BaseWqFragment> supertypeInjector;
    private final Provider<DataLayer> mDataLayerProvider;

    public BaseWqFragment_MembersInjector(MembersInjector<BaseWqFragment> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mDataLayerProvider = mDataLayerProvider;
    }

    @Override
    public void injectMembers(BaseWqFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.mDataLayer = mDataLayerProvider.get();
    }

    public static MembersInjector<BaseWqFragment> create(MembersInjector<BaseWqFragment> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
        return new BaseWqFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
    }
}
