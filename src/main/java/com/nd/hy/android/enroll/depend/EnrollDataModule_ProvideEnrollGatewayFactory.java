package com.nd.hy.android.enroll.depend;

import com.nd.hy.android.enroll.client.EnrollGateway;
import com.nd.sdp.imapp.fix.Hack;
import dagger.internal.Factory;

public final class EnrollDataModule_ProvideEnrollGatewayFactory implements Factory<EnrollGateway> {
  private final EnrollDataModule module;

  public EnrollDataModule_ProvideEnrollGatewayFactory(EnrollDataModule module) {
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public EnrollGateway get() {
    EnrollGateway provided = module.provideEnrollGateway();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EnrollGateway> create(EnrollDataModule module) {
    return new EnrollDataModule_ProvideEnrollGatewayFactory(module);
  }
}
