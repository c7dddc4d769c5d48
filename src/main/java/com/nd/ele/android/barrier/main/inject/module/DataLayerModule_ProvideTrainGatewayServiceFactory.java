/*
 * Adapts DataLayerModule.provideTrainGatewayService to Factory and calls the module on every get
 * without caching. The component's ScopedProvider keeps one instance per component.
 */
package com.nd.ele.android.barrier.main.inject.module;

import com.nd.ele.android.barrier.data.service.DataLayer;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideTrainGatewayServiceFactory implements Factory<DataLayer.TrainGatewayService> {
  private final DataLayerModule module;
  
  public DataLayerModule_ProvideTrainGatewayServiceFactory(DataLayerModule module) {  
    assert module != null;
    this.module = module;
  }
  
  @Override
  public DataLayer.TrainGatewayService get() {  
    DataLayer.TrainGatewayService provided = module.provideTrainGatewayService();
    // A null result is refused with a NullPointerException, so DataLayer never receives a null
    // train service.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer.TrainGatewayService> create(DataLayerModule module) {  
    return new DataLayerModule_ProvideTrainGatewayServiceFactory(module);
  }
}
