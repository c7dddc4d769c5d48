package com.nd.ele.android.exp.core.data.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.internal.Factory;

/**
 * Dagger's factory of DataLayerModule.provideMarkService.
 */
public final class DataLayerModule_ProvideMarkServiceFactory implements Factory<DataLayer.MarkService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvideMarkServiceFactory(DataLayerModule module) {
        this.module = module;
    }

    @Override
    public DataLayer.MarkService get() {
        return module.provideMarkService();
    }

    public static Factory<DataLayer.MarkService> create(DataLayerModule module) {
        return new DataLayerModule_ProvideMarkServiceFactory(module);
    }
}
