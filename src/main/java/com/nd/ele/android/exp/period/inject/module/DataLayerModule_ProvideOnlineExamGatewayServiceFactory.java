package com.nd.ele.android.exp.period.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.internal.Factory;

/**
 * Dagger's factory of DataLayerModule.provideOnlineExamGatewayService.
 */
public final class DataLayerModule_ProvideOnlineExamGatewayServiceFactory implements Factory<DataLayer.OnlineExamGatewayService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvideOnlineExamGatewayServiceFactory(DataLayerModule module) {
        this.module = module;
    }

    @Override
    public DataLayer.OnlineExamGatewayService get() {
        return module.provideOnlineExamGatewayService();
    }

    public static Factory<DataLayer.OnlineExamGatewayService> create(DataLayerModule module) {
        return new DataLayerModule_ProvideOnlineExamGatewayServiceFactory(module);
    }
}
