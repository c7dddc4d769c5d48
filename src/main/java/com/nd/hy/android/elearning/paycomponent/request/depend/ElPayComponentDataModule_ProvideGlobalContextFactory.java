package com.nd.hy.android.elearning.paycomponent.request.depend;

import android.content.Context;
import com.nd.sdp.imapp.fix.Hack;
import dagger.internal.Factory;

public final class ElPayComponentDataModule_ProvideGlobalContextFactory implements Factory<Context> {
  private final ElPayComponentDataModule module;

  public ElPayComponentDataModule_ProvideGlobalContextFactory(ElPayComponentDataModule module) {
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public Context get() {
    Context provided = module.provideGlobalContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(ElPayComponentDataModule module) {
    return new ElPayComponentDataModule_ProvideGlobalContextFactory(module);
  }
}
