/*
 * Wraps DataLayerModule.provideAbilityService as a Factory that holds the module given at
 * creation. get delegates to the module on every call without caching, so single-instance
 * behaviour depends on the caller's ScopedProvider.
 */
package com.nd.ele.android.exp.period.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideAbilityServiceFactory
    implements Factory<DataLayer.AbilityService> {
  private final DataLayerModule module;

  /**
   * The assert runs only with assertions enabled; otherwise a null module surfaces as a
   * NullPointerException on the first get.
   */
  public DataLayerModule_ProvideAbilityServiceFactory(DataLayerModule module) {
    assert module != null;
    this.module = module;if (Boolean.FALSE) {if (Boolean.FALSE) {System.out.println(Hack.class);}}
  }

  @Override
  public DataLayer.AbilityService get() {

    DataLayer.AbilityService provided = module.provideAbilityService();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer.AbilityService> create(DataLayerModule module) {
    return new DataLayerModule_ProvideAbilityServiceFactory(module);
  }
}
