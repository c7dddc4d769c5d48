package com.nd.ele.android.exp.ability.vp.base;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger's injector of AbilityBaseCompatActivity's data layer, after its supertype's members.
 */
public final class AbilityBaseCompatActivity_MembersInjector implements MembersInjector<AbilityBaseCompatActivity> {
    private final MembersInjector<AbilityBaseCompatActivity> supertypeInjector;
    private final Provider<DataLayer> mDataLayerProvider;

    public AbilityBaseCompatActivity_MembersInjector(MembersInjector<AbilityBaseCompatActivity> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mDataLayerProvider = mDataLayerProvider;
    }

    @Override
    public void injectMembers(AbilityBaseCompatActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.mDataLayer = mDataLayerProvider.get();
    }

    public static MembersInjector<AbilityBaseCompatActivity> create(MembersInjector<AbilityBaseCompatActivity> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
        return new AbilityBaseCompatActivity_MembersInjector(supertypeInjector, mDataLayerProvider);
    }
}
