/*
 * Adapts DataLayerModule.provideAbilityGatewayService to the Provider interface so the component
 * can wrap it in a ScopedProvider. Every get calls the module method again; caching comes only
 * from that wrapper.
 */
package com.nd.ele.android.exp.period.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideAbilityGatewayServiceFactory
    implements Factory<DataLayer.AbilityGatewayService> {
  private final DataLayerModule module;

  public DataLayerModule_ProvideAbilityGatewayServiceFactory(DataLayerModule module) {
    assert module != null;
    this.module = module;if (Boolean.FALSE) {if (Boolean.FALSE) {System.out.println(Hack.class);}}
  }

  @Override
  public DataLayer.AbilityGatewayService get() {

    DataLayer.AbilityGatewayService provided = module.provideAbilityGatewayService();
    // Enforces the non-null contract of the provide method where the object is created, rather
    // than later where it is used.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer.AbilityGatewayService> create(DataLayerModule module) {
    return new DataLayerModule_ProvideAbilityGatewayServiceFactory(module);
  }
}
