package com.nd.ele.android.exp.wq.base;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger's injector of BaseWqDialogFragment's data layer, after its supertype's members.
 */
public final class BaseWqDialogFragment_MembersInjector implements MembersInjector<BaseWqDialogFragment> {
    private final MembersInjector<BaseWqDialogFragment> supertypeInjector;
    private final Provider<DataLayer> mDataLayerProvider;

    public BaseWqDialogFragment_MembersInjector(MembersInjector<BaseWqDialogFragment> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mDataLayerProvider = mDataLayerProvider;
    }

    @Override
    public void injectMembers(BaseWqDialogFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.mDataLayer = mDataLayerProvider.get();
    }

    public static MembersInjector<BaseWqDialogFragment> create(MembersInjector<BaseWqDialogFragment> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
        return new BaseWqDialogFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
    }
}
