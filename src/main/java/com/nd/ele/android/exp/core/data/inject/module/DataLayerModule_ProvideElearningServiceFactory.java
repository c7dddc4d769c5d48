/*
 * Supplies the ElearningGatewayService binding by calling DataLayerModule.provideElearningService
 * on each get, and refuses a null result with a NullPointerException.
 */
package com.nd.ele.android.exp.core.data.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideElearningServiceFactory implements Factory<DataLayer.ElearningGatewayService> {
  private final DataLayerModule module;

  public DataLayerModule_ProvideElearningServiceFactory(DataLayerModule module) {  
    // Checked only when assertions are enabled; otherwise a null module fails on the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public DataLayer.ElearningGatewayService get() {  
    DataLayer.ElearningGatewayService provided = module.provideElearningService();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer.ElearningGatewayService> create(DataLayerModule module) {  
    return new DataLayerModule_ProvideElearningServiceFactory(module);
  }
}
