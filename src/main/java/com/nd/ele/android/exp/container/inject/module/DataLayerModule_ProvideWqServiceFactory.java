/*
 * Adapts DataLayerModule.provideWqService to the Factory interface, so a component can obtain a
 * WqService when it needs one.
 */
package com.nd.ele.android.exp.container.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideWqServiceFactory
        implements Factory<DataLayer.WqService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvideWqServiceFactory(DataLayerModule module) {
        assert module != null;
        this.module = module;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Calls the module each time and keeps no instance of its own; single-instance behaviour comes
     * from the wrapping ScopedProvider. A null result throws NullPointerException.
     */
    @Override
    public DataLayer.WqService get() {

        DataLayer.WqService wqService = module.provideWqService();
        if (wqService == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return wqService;
    }

    public static Factory<DataLayer.WqService> create(DataLayerModule module) {
        return new DataLayerModule_ProvideWqServiceFactory(module);
    }
}
