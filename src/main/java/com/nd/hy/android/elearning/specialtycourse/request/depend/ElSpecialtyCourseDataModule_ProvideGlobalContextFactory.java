package com.nd.hy.android.elearning.specialtycourse.request.depend;

import android.content.Context;
import com.nd.sdp.imapp.fix.Hack;
import dagger.internal.Factory;

public final class ElSpecialtyCourseDataModule_ProvideGlobalContextFactory implements Factory<Context> {
  private final ElSpecialtyCourseDataModule module;

  public ElSpecialtyCourseDataModule_ProvideGlobalContextFactory(ElSpecialtyCourseDataModule module) {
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

  public static Factory<Context> create(ElSpecialtyCourseDataModule module) {
    return new ElSpecialtyCourseDataModule_ProvideGlobalContextFactory(module);
  }
}
