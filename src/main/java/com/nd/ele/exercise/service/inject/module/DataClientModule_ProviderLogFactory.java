/*
 * Factory that returns DataClientModule.providerLog on each get() and fails with
 * NullPointerException on a null result; the component wraps it in a ScopedProvider so both
 * clients share one log.
 */
package com.nd.ele.exercise.service.inject.module;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import retrofit.RestAdapter;

public final class DataClientModule_ProviderLogFactory  implements Factory<RestAdapter.Log>  {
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
    // Each unwrapped call yields a new anonymous Log from the module.
    RestAdapter.Log provided = module.providerLog();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RestAdapter.Log> create(DataClientModule module) {  
    return new DataClientModule_ProviderLogFactory(module);
  }
}
