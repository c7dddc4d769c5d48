/*
 * Adapts DataLayerModule.provideLevelGameGatewayService to Factory. Every get calls the module
 * anew, so the ScopedProvider wrapper in DaggerProAppComponent is what keeps a single instance.
 */
package com.nd.ele.android.barrier.main.inject.module;

import com.nd.ele.android.barrier.data.service.DataLayer;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideLevelGameGatewayServiceFactory implements Factory<DataLayer.LevelGameGatewayService> {
  private final DataLayerModule module;
  
  public DataLayerModule_ProvideLevelGameGatewayServiceFactory(DataLayerModule module) {  
    // This check applies only with assertions enabled; otherwise a null module fails at the first
    // get.
    assert module != null;
    this.module = module;
  }
  
  @Override
  public DataLayer.LevelGameGatewayService get() {  
    DataLayer.LevelGameGatewayService provided = module.provideLevelGameGatewayService();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer.LevelGameGatewayService> create(DataLayerModule module) {  
    return new DataLayerModule_ProvideLevelGameGatewayServiceFactory(module);
  }
}
