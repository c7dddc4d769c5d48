/*
 * Turns DataLayerModule.provideMarkService into a Factory for the component. Each get calls the
 * module again, which with the default module means a new MarkManager each time, so only the
 * ScopedProvider around this factory keeps the mark service to one instance.
 */
package com.nd.ele.android.exp.period.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideMarkServiceFactory implements Factory<DataLayer.MarkService> {
  private final DataLayerModule module;

  public DataLayerModule_ProvideMarkServiceFactory(DataLayerModule module) {
    assert module != null;
    this.module = module;if (Boolean.FALSE) {if (Boolean.FALSE) {System.out.println(Hack.class);}}
  }

  @Override
  public DataLayer.MarkService get() {

    DataLayer.MarkService provided = module.provideMarkService();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Called once per component from initialize, with the builder's module.
   */
  public static Factory<DataLayer.MarkService> create(DataLayerModule module) {
    return new DataLayerModule_ProvideMarkServiceFactory(module);
  }
}
