package com.nd.hy.android.elearning.course.data.depend;

import android.content.Context;

import dagger.internal.Factory;

public final class EleCourseDataModule_ProvideGlobalContextFactory implements Factory<Context> {
  private final EleCourseDataModule module;

  public EleCourseDataModule_ProvideGlobalContextFactory(EleCourseDataModule module) {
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

  public static Factory<Context> create(EleCourseDataModule module) {
    return new EleCourseDataModule_ProvideGlobalContextFactory(module);
  }
}
