/*
 * Adapts DataLayerModule.provideBusinessCourseGatewayService to the Factory interface. Each get
 * calls the module method again, and reuse comes only from the ScopedProvider that wraps this
 * factory in DaggerProAppComponent.
 */
package com.nd.ele.android.barrier.main.inject.module;

import com.nd.ele.android.barrier.data.service.DataLayer;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideBusinessCourseGatewayServiceFactory implements Factory<DataLayer.BusinessCourseGatewayService> {
  private final DataLayerModule module;
  
  public DataLayerModule_ProvideBusinessCourseGatewayServiceFactory(DataLayerModule module) {  
    assert module != null;
    this.module = module;
  }
  
  @Override
  public DataLayer.BusinessCourseGatewayService get() {  
    DataLayer.BusinessCourseGatewayService provided = module.provideBusinessCourseGatewayService();
    // A null from the module becomes a NullPointerException at the point of provision instead of
    // being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer.BusinessCourseGatewayService> create(DataLayerModule module) {  
    return new DataLayerModule_ProvideBusinessCourseGatewayServiceFactory(module);
  }
}
