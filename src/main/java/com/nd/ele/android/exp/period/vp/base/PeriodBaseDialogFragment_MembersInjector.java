package com.nd.ele.android.exp.period.vp.base;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger's injector of PeriodBaseDialogFragment's data layer, after its supertype's members.
 */
public final class PeriodBaseDialogFragment_MembersInjector implements MembersInjector<PeriodBaseDialogFragment> {
    private final MembersInjector<PeriodBaseDialogFragment> supertypeInjector;
    private final Provider<DataLayer> mDataLayerProvider;

    public PeriodBaseDialogFragment_MembersInjector(MembersInjector<PeriodBaseDialogFragment> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mDataLayerProvider = mDataLayerProvider;
    }

    @Override
    public void injectMembers(PeriodBaseDialogFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.mDataLayer = mDataLayerProvider.get();
    }

    public static MembersInjector<PeriodBaseDialogFragment> create(MembersInjector<PeriodBaseDialogFragment> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
        return new PeriodBaseDialogFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
    }
}
