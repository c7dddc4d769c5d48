package com.nd.ele.android.exp.ability.vp.base;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger's injector of AbilityBaseDialogFragment's data layer, after its supertype's members.
 */
public final class AbilityBaseDialogFragment_MembersInjector implements MembersInjector<AbilityBaseDialogFragment> {
    private final MembersInjector<AbilityBaseDialogFragment> supertypeInjector;
    private final Provider<DataLayer> mDataLayerProvider;

    public AbilityBaseDialogFragment_MembersInjector(MembersInjector<AbilityBaseDialogFragment> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mDataLayerProvider = mDataLayerProvider;
    }

    @Override
    public void injectMembers(AbilityBaseDialogFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.mDataLayer = mDataLayerProvider.get();
    }

    public static MembersInjector<AbilityBaseDialogFragment> create(MembersInjector<AbilityBaseDialogFragment> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
        return new AbilityBaseDialogFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
    }
}
