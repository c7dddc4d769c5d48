package com.nd.hy.android.elearning.mystudy.view.base;

import com.nd.hy.android.elearning.mystudy.request.ClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<ClientApi> mClientApiProvider;

  public BaseActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<ClientApi> mClientApiProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mClientApiProvider != null;
    this.mClientApiProvider = mClientApiProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mClientApi = mClientApiProvider.get();
  }

  public static MembersInjector<BaseActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<ClientApi> mClientApiProvider) {
    return new BaseActivity_MembersInjector(supertypeInjector, mClientApiProvider);
  }
}
