package com.nd.hy.android.elearning.mystudy.request.depend;

import retrofit.RequestInterceptor;

import dagger.internal.Factory;

public final class EleMyStudyDataModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final EleMyStudyDataModule module;

  public EleMyStudyDataModule_ProvideRequestInterceptorFactory(EleMyStudyDataModule module) {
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

  public static Factory<RequestInterceptor> create(EleMyStudyDataModule module) {
    return new EleMyStudyDataModule_ProvideRequestInterceptorFactory(module);
  }
}
