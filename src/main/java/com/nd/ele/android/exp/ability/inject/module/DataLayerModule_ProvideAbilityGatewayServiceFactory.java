/*
 * Adapts DataLayerModule.provideAbilityGatewayService to a Dagger Factory so the component can
 * wrap it in a caching provider. get calls the module method every time, with no caching of its
 * own, and refuses a null result.
 */
package com.nd.ele.android.exp.ability.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideAbilityGatewayServiceFactory
        implements Factory<DataLayer.AbilityGatewayService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvideAbilityGatewayServiceFactory(DataLayerModule module) {
        // The assert only runs when assertions are enabled. Otherwise a null module surfaces as a
        // NullPointerException at the first get.
        assert module != null;
        this.module = module;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public DataLayer.AbilityGatewayService get() {
        DataLayer.AbilityGatewayService provided = module.provideAbilityGatewayService();
        // The provision is not marked @Nullable, so a null result throws here instead of being
        // passed on to the DataLayer.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * This is the static entry used by DaggerProAppComponent and is equivalent to calling the
     * constructor.
     */
    public static Factory<DataLayer.AbilityGatewayService> create(DataLayerModule module) {
        return new DataLayerModule_ProvideAbilityGatewayServiceFactory(module);
    }
}
