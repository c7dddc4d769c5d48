/*
 * Adapts DataLayerModule.provideAnswerService to a Dagger Factory for the component's caching
 * provider. get creates nothing itself: it forwards to the module each time and refuses null.
 */
package com.nd.ele.android.exp.ability.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideAnswerServiceFactory
        implements Factory<DataLayer.AnswerService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvideAnswerServiceFactory(DataLayerModule module) {
        // This assert guards the module only when assertions are on. With assertions off, a null
        // module is stored and fails on the first get.
        assert module != null;
        this.module = module;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public DataLayer.AnswerService get() {
        DataLayer.AnswerService provided = module.provideAnswerService();
        // Because the provision is non-nullable, null here is treated as an error instead of
        // reaching the DataLayer constructor.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<DataLayer.AnswerService> create(DataLayerModule module) {
        return new DataLayerModule_ProvideAnswerServiceFactory(module);
    }
}
