package com.nd.ele.android.exp.period.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.internal.Factory;

/**
 * Dagger's factory of DataLayerModule.providePeriodService.
 */
public final class DataLayerModule_ProvidePeriodServiceFactory implements Factory<DataLayer.PeriodService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvidePeriodServiceFactory(DataLayerModule module) {
        this.module = module;
    }

    @Override
    public DataLayer.PeriodService get() {
        return module.providePeriodService();
    }

    public static Factory<DataLayer.PeriodService> create(DataLayerModule module) {
        return new DataLayerModule_ProvidePeriodServiceFactory(module);
    }
}
