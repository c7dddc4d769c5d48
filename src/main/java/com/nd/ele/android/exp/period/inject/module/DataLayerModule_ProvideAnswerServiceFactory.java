package com.nd.ele.android.exp.period.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.internal.Factory;

/**
 * Dagger's factory of DataLayerModule.provideAnswerService.
 */
public final class DataLayerModule_ProvideAnswerServiceFactory implements Factory<DataLayer.AnswerService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvideAnswerServiceFactory(DataLayerModule module) {
        this.module = module;
    }

    @Override
    public DataLayer.AnswerService get() {
        return module.provideAnswerService();
    }

    public static Factory<DataLayer.AnswerService> create(DataLayerModule module) {
        return new DataLayerModule_ProvideAnswerServiceFactory(module);
    }
}
