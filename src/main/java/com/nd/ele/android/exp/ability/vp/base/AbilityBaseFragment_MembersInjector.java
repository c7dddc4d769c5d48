package com.nd.ele.android.exp.ability.vp.base;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger's injector of AbilityBaseFragment's data layer, after its supertype's members.
 */
public final class AbilityBaseFragment_MembersInjector implements MembersInjector<AbilityBaseFragment> {
    private final MembersInjector<AbilityBaseFragment> supertypeInjector;
    private final Provider<DataLayer> mDataLayerProvider;

    public AbilityBaseFragment_MembersInjector(MembersInjector<AbilityBaseFragment> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mDataLayerProvider = mDataLayerProvider;
    }

    @Override
    public void injectMembers(AbilityBaseFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.mDataLayer = mDataLayerProvider.get();
    }

    public static MembersInjector<AbilityBaseFragment> create(MembersInjector<AbilityBaseFragment> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
        return new AbilityBaseFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
    }
}
