package com.nd.ele.android.exp.period.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.internal.Factory;

/**
 * Dagger's factory of DataLayerModule.provideExamService.
 */
public final class DataLayerModule_ProvideExamServiceFactory implements Factory<DataLayer.ExamService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvideExamServiceFactory(DataLayerModule module) {
        this.module = module;
    }

    @Override
    public DataLayer.ExamService get() {
        return module.provideExamService();
    }

    public static Factory<DataLayer.ExamService> create(DataLayerModule module) {
        return new DataLayerModule_ProvideExamServiceFactory(module);
    }
}
