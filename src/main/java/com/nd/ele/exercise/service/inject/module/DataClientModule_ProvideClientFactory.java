/*
 * Factory that returns DataClientModule.provideClient on each get() and rejects a null result with
 * a NullPointerException; keeping a single client is left to the ScopedProvider the component
 * wraps around it.
 */
package com.nd.ele.exercise.service.inject.module;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import retrofit.client.Client;

public final class DataClientModule_ProvideClientFactory  implements Factory<Client>  {
  private final DataClientModule module;

  public DataClientModule_ProvideClientFactory(DataClientModule module) {  
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public Client get() {  
    Client provided = module.provideClient();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static shortcut the component uses in place of the constructor.
   */
  public static Factory<Client> create(DataClientModule module) {  
    return new DataClientModule_ProvideClientFactory(module);
  }
}
