package com.nd.hy.android.enroll.depend;

import com.nd.hy.android.enroll.client.EnrollApi;
import com.nd.sdp.imapp.fix.Hack;
import dagger.internal.Factory;

public final class EnrollDataModule_ProvideEnrollApiFactory implements Factory<EnrollApi> {
  private final EnrollDataModule module;

  public EnrollDataModule_ProvideEnrollApiFactory(EnrollDataModule module) {
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public EnrollApi get() {
    EnrollApi provided = module.provideEnrollApi();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EnrollApi> create(EnrollDataModule module) {
    return new EnrollDataModule_ProvideEnrollApiFactory(module);
  }
}
