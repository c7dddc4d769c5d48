package com.nd.ele.android.exp.core.data.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.internal.Factory;

/**
 * Dagger's factory of DataLayerModule.providePkService.
 */
public final class DataLayerModule_ProvidePkServiceFactory implements Factory<DataLayer.PkGatewayService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvidePkServiceFactory(DataLayerModule module) {
        this.module = module;
    }

    @Override
    public DataLayer.PkGatewayService get() {
        return module.providePkService();
    }

    public static Factory<DataLayer.PkGatewayService> create(DataLayerModule module) {
        return new DataLayerModule_ProvidePkServiceFactory(module);
    }
}
