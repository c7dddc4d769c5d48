package com.nd.hy.android.elearning.specialtycourse.request.depend;

import com.nd.sdp.imapp.fix.Hack;
import dagger.internal.Factory;
import retrofit.client.Client;

public final class ElSpecialtyCourseDataModule_ProvideOkHttpClientFactory implements Factory<Client> {
  private final ElSpecialtyCourseDataModule module;

  public ElSpecialtyCourseDataModule_ProvideOkHttpClientFactory(ElSpecialtyCourseDataModule module) {
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public Client get() {
    Client provided = module.provideOkHttpClient();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Client> create(ElSpecialtyCourseDataModule module) {
    return new ElSpecialtyCourseDataModule_ProvideOkHttpClientFactory(module);
  }
}
