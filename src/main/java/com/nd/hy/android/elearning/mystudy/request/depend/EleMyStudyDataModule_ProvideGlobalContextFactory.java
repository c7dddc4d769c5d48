package com.nd.hy.android.elearning.mystudy.request.depend;

import android.content.Context;

import dagger.internal.Factory;

public final class EleMyStudyDataModule_ProvideGlobalContextFactory implements Factory<Context> {
  private final EleMyStudyDataModule module;

  public EleMyStudyDataModule_ProvideGlobalContextFactory(EleMyStudyDataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideGlobalContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(EleMyStudyDataModule module) {
    return new EleMyStudyDataModule_ProvideGlobalContextFactory(module);
  }
}
