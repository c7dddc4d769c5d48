package com.nd.ele.android.exp.core.data.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.internal.Factory;

/**
 * Dagger's factory of DataLayerModule.provideResourceService.
 */
public final class DataLayerModule_ProvideResourceServiceFactory implements Factory<DataLayer.ResourceGatewayService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvideResourceServiceFactory(DataLayerModule module) {
        this.module = module;
    }

    @Override
    public DataLayer.ResourceGatewayService get() {
        return module.provideResourceService();
    }

    public static Factory<DataLayer.ResourceGatewayService> create(DataLayerModule module) {
        return new DataLayerModule_ProvideResourceServiceFactory(module);
    }
}
