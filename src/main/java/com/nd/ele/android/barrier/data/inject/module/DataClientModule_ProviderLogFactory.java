/*
 * Supplies the RestAdapter.Log by delegating to DataClientModule.providerLog on each get() and
 * throwing a NullPointerException if that returns null; it keeps no state beyond the module.
 */
package com.nd.ele.android.barrier.data.inject.module;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import retrofit.RestAdapter;

public final class DataClientModule_ProviderLogFactory implements Factory<RestAdapter.Log> {
  private final DataClientModule module;

  public DataClientModule_ProviderLogFactory(DataClientModule module) {
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public RestAdapter.Log get() {  
    // The module is asked again on every call, so whether callers share one logger depends on
    // providerLog.
    RestAdapter.Log provided = module.providerLog();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RestAdapter.Log> create(DataClientModule module) {    return new DataClientModule_ProviderLogFactory(module);
  }
}
