package com.nd.ele.android.exp.period.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.internal.Factory;

/**
 * Dagger's factory of DataLayerModule.provideResourceGatewayService.
 */
public final class DataLayerModule_ProvideResourceGatewayServiceFactory implements Factory<DataLayer.ResourceGatewayService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvideResourceGatewayServiceFactory(DataLayerModule module) {
        this.module = module;
    }

    @Override
    public DataLayer.ResourceGatewayService get() {
        return module.provideResourceGatewayService();
    }

    public static Factory<DataLayer.ResourceGatewayService> create(DataLayerModule module) {
        return new DataLayerModule_ProvideResourceGatewayServiceFactory(module);
    }
}
