package com.nd.hy.e.train.certification.data.inject.module;

import dagger.internal.Factory;
import retrofit.ErrorHandler;

/**
 * Factory that Dagger calls to build ErrorHandler through DataClientModule.provideErrorHandler.
 */
public final class DataClientModule_ProvideErrorHandlerFactory implements Factory<ErrorHandler> {
  private final DataClientModule module;

  public DataClientModule_ProvideErrorHandlerFactory(DataClientModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ErrorHandler get() {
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
