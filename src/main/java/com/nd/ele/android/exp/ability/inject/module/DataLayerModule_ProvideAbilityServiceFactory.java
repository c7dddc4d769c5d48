/*
 * Adapts DataLayerModule.provideAbilityService to a Dagger Factory, which DaggerProAppComponent
 * wraps in ScopedProvider. Each get calls the module again and throws when the module returns
 * null.
 */
package com.nd.ele.android.exp.ability.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideAbilityServiceFactory
        implements Factory<DataLayer.AbilityService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvideAbilityServiceFactory(DataLayerModule module) {
        // This check is active only with assertions enabled. A null module otherwise fails later,
        // inside get.
        assert module != null;
        this.module = module;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public DataLayer.AbilityService get() {
        DataLayer.AbilityService provided = module.provideAbilityService();
        // A null result is turned into an immediate NullPointerException with a fixed message,
        // rather than being handed to DataLayer.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<DataLayer.AbilityService> create(DataLayerModule module) {
        return new DataLayerModule_ProvideAbilityServiceFactory(module);
    }
}
