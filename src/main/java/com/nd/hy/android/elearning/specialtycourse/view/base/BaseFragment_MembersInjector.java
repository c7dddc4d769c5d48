package com.nd.hy.android.elearning.specialtycourse.view.base;

import com.nd.hy.android.elearning.specialtycourse.request.ClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<ClientApi> mClientApiProvider;

  public BaseFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<ClientApi> mClientApiProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mClientApiProvider != null;
    this.mClientApiProvider = mClientApiProvider;
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mClientApi = mClientApiProvider.get();
  }

  public static MembersInjector<BaseFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<ClientApi> mClientApiProvider) {
    return new BaseFragment_MembersInjector(supertypeInjector, mClientApiProvider);
  }
}
