/*
 * Adapts DataLayerModule.provideExamService to the Factory interface without caching. Each get
 * yields a new ExamManager unless a ScopedProvider wraps this factory.
 */
package com.nd.ele.android.barrier.main.inject.module;

import com.nd.ele.android.barrier.data.service.DataLayer;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideExamServiceFactory implements Factory<DataLayer.ExamService> {
  private final DataLayerModule module;
  
  public DataLayerModule_ProvideExamServiceFactory(DataLayerModule module) {  
    assert module != null;
    this.module = module;
  }
  
  @Override
  public DataLayer.ExamService get() {  
    DataLayer.ExamService provided = module.provideExamService();
    // A null from the module becomes a NullPointerException instead of being handed on to
    // DataLayer.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer.ExamService> create(DataLayerModule module) {  
    return new DataLayerModule_ProvideExamServiceFactory(module);
  }
}
