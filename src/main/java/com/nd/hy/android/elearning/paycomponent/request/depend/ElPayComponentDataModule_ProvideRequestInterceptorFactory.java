package com.nd.hy.android.elearning.paycomponent.request.depend;

import com.nd.sdp.imapp.fix.Hack;
import dagger.internal.Factory;
import retrofit.RequestInterceptor;

public final class ElPayComponentDataModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final ElPayComponentDataModule module;

  public ElPayComponentDataModule_ProvideRequestInterceptorFactory(ElPayComponentDataModule module) {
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

  public static Factory<RequestInterceptor> create(ElPayComponentDataModule module) {
    return new ElPayComponentDataModule_ProvideRequestInterceptorFactory(module);
  }
}
