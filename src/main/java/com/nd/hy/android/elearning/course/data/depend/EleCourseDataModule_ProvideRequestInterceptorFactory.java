package com.nd.hy.android.elearning.course.data.depend;

import retrofit.RequestInterceptor;

import dagger.internal.Factory;

public final class EleCourseDataModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final EleCourseDataModule module;

  public EleCourseDataModule_ProvideRequestInterceptorFactory(EleCourseDataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RequestInterceptor get() {
    RequestInterceptor provided = module.provideRequestInterceptor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RequestInterceptor> create(EleCourseDataModule module) {
    return new EleCourseDataModule_ProvideRequestInterceptorFactory(module);
  }
}
