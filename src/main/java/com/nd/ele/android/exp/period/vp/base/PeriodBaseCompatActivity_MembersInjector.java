package com.nd.ele.android.exp.period.vp.base;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger's injector of PeriodBaseCompatActivity's data layer, after its supertype's members.
 */
public final class PeriodBaseCompatActivity_MembersInjector implements MembersInjector<PeriodBaseCompatActivity> {
    private final MembersInjector<PeriodBaseCompatActivity> supertypeInjector;
    private final Provider<DataLayer> mDataLayerProvider;

    public PeriodBaseCompatActivity_MembersInjector(MembersInjector<PeriodBaseCompatActivity> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mDataLayerProvider = mDataLayerProvider;
    }

    @Override
    public void injectMembers(PeriodBaseCompatActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.mDataLayer = mDataLayerProvider.get();
    }

    public static MembersInjector<PeriodBaseCompatActivity> create(MembersInjector<PeriodBaseCompatActivity> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
        return new PeriodBaseCompatActivity_MembersInjector(supertypeInjector, mDataLayerProvider);
    }
}
