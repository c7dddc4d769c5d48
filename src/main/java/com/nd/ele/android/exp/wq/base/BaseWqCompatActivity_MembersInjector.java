package com.nd.ele.android.exp.wq.base;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger's injector of BaseWqCompatActivity's data layer, after its supertype's members.
 */
public final class BaseWqCompatActivity_MembersInjector implements MembersInjector<BaseWqCompatActivity> {
    private final MembersInjector<BaseWqCompatActivity> supertypeInjector;
    private final Provider<DataLayer> mDataLayerProvider;

    public BaseWqCompatActivity_MembersInjector(MembersInjector<BaseWqCompatActivity> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mDataLayerProvider = mDataLayerProvider;
    }

    @Override
    public void injectMembers(BaseWqCompatActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.mDataLayer = mDataLayerProvider.get();
    }

    public static MembersInjector<BaseWqCompatActivity> create(MembersInjector<BaseWqCompatActivity> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
        return new BaseWqCompatActivity_MembersInjector(supertypeInjector, mDataLayerProvider);
    }
}
