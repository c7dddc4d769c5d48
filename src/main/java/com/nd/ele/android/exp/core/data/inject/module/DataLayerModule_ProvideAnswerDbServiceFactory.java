package com.nd.ele.android.exp.core.data.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.internal.Factory;

/**
 * Dagger's factory of DataLayerModule.provideAnswerDbService.
 */
public final class DataLayerModule_ProvideAnswerDbServiceFactory implements Factory<DataLayer.AnswerDbService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvideAnswerDbServiceFactory(DataLayerModule module) {
        this.module = module;
    }

    @Override
    public DataLayer.AnswerDbService get() {
        return module.provideAnswerDbService();
    }

    public static Factory<DataLayer.AnswerDbService> create(DataLayerModule module) {
        return new DataLayerModule_ProvideAnswerDbServiceFactory(module);
    }
}
