package com.nd.hy.android.elearning.mystudy.request.depend;

import retrofit.client.Client;

import dagger.internal.Factory;

public final class EleMyStudyDataModule_ProvideOkHttpClientFactory implements Factory<Client> {
  private final EleMyStudyDataModule module;

  public EleMyStudyDataModule_ProvideOkHttpClientFactory(EleMyStudyDataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Client get() {
    Client provided = module.provideOkHttpClient();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Client> create(EleMyStudyDataModule module) {
    return new EleMyStudyDataModule_ProvideOkHttpClientFactory(module);
  }
}
