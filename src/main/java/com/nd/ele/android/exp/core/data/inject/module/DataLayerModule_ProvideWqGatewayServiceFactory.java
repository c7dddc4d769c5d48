/*
 * Supplies the WqGatewayService binding from DataLayerModule.provideWqGatewayService, calling it
 * anew on every get; DaggerProAppComponent wraps it in a ScopedProvider so one instance is kept.
 */
package com.nd.ele.android.exp.core.data.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideWqGatewayServiceFactory implements Factory<DataLayer.WqGatewayService> {
  private final DataLayerModule module;

  public DataLayerModule_ProvideWqGatewayServiceFactory(DataLayerModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public DataLayer.WqGatewayService get() {  
    DataLayer.WqGatewayService provided = module.provideWqGatewayService();
    // Turns a null from the module into a NullPointerException rather than handing it on to the
    // DataLayer.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer.WqGatewayService> create(DataLayerModule module) {  
    return new DataLayerModule_ProvideWqGatewayServiceFactory(module);
  }
}
