package com.nd.ele.android.exp.period.vp.base;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger's injector of PeriodBaseFragment's data layer, after its supertype's members.
 */
public final class PeriodBaseFragment_MembersInjector implements MembersInjector<PeriodBaseFragment> {
    private final MembersInjector<PeriodBaseFragment> supertypeInjector;
    private final Provider<DataLayer> mDataLayerProvider;

    public PeriodBaseFragment_MembersInjector(MembersInjector<PeriodBaseFragment> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mDataLayerProvider = mDataLayerProvider;
    }

    @Override
    public void injectMembers(PeriodBaseFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.mDataLayer = mDataLayerProvider.get();
    }

    public static MembersInjector<PeriodBaseFragment> create(MembersInjector<PeriodBaseFragment> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
        return new PeriodBaseFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
    }
}
