/*
 * Factory that asks DataClientModule for the error handler on each get() and throws
 * NullPointerException if the module returns null; the component's ScopedProvider wrapper keeps
 * one handler per component.
 */
package com.nd.ele.exercise.service.inject.module;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import retrofit.ErrorHandler;

public final class DataClientModule_ProvideErrorHandlerFactory  implements Factory<ErrorHandler>  {
  private final DataClientModule module;

  public DataClientModule_ProvideErrorHandlerFactory(DataClientModule module) {  
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public ErrorHandler get() {  
    // The module is called afresh each time, so an unwrapped factory returns a new
    // BasicErrorHandler per call.
    ErrorHandler provided = module.provideErrorHandler();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ErrorHandler> create(DataClientModule module) {  
    return new DataClientModule_ProvideErrorHandlerFactory(module);
  }
}
