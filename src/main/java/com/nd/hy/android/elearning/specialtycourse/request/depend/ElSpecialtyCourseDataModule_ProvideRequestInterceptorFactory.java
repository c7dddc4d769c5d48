package com.nd.hy.android.elearning.specialtycourse.request.depend;

import com.nd.sdp.imapp.fix.Hack;
import dagger.internal.Factory;
import retrofit.RequestInterceptor;

public final class ElSpecialtyCourseDataModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final ElSpecialtyCourseDataModule module;

  public ElSpecialtyCourseDataModule_ProvideRequestInterceptorFactory(ElSpecialtyCourseDataModule module) {
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public RequestInterceptor get() {
    RequestInterceptor provided = module.provideRequestInterceptor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RequestInterceptor> create(ElSpecialtyCourseDataModule module) {
    return new ElSpecialtyCourseDataModule_ProvideRequestInterceptorFactory(module);
  }
}
