package com.nd.ele.android.exp.core.data.inject;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger's injector of ExpDataLayerHelper's data layer.
 */
public final class ExpDataLayerHelper_MembersInjector implements MembersInjector<ExpDataLayerHelper> {
    private final MembersInjector<Object> supertypeInjector;
    private final Provider<DataLayer> mDataLayerProvider;

    public ExpDataLayerHelper_MembersInjector(MembersInjector<Object> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mDataLayerProvider = mDataLayerProvider;
    }

    @Override
    public void injectMembers(ExpDataLayerHelper instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.mDataLayer = mDataLayerProvider.get();
    }

    public static MembersInjector<ExpDataLayerHelper> create(MembersInjector<Object> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
        return new ExpDataLayerHelper_MembersInjector(supertypeInjector, mDataLayerProvider);
    }
}
