package com.nd.ele.android.exp.period.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.internal.Factory;

/**
 * Dagger's factory of DataLayerModule.providePeriodGatewayService.
 */
public final class DataLayerModule_ProvidePeriodGatewayServiceFactory implements Factory<DataLayer.PeriodGatewayService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvidePeriodGatewayServiceFactory(DataLayerModule module) {
        this.module = module;
    }

    @Override
    public DataLayer.PeriodGatewayService get() {
        return module.providePeriodGatewayService();
    }

    public static Factory<DataLayer.PeriodGatewayService> create(DataLayerModule module) {
        return new DataLayerModule_ProvidePeriodGatewayServiceFactory(module);
    }
}
