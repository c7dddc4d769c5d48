/*
 * Fills a BaseFragment's injectable fields for Dagger. The supertype injector runs first for
 * fields declared higher in the hierarchy, then this class sets mClientApi from its provider.
 * Instances come from create, and both collaborators are kept for reuse across injections.
 */
package com.nd.hy.elearnig.certificate.sdk.view.base;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.elearnig.certificate.sdk.request.ClientApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final MembersInjector<BaseEleFragment> supertypeInjector;
  private final Provider<ClientApi> mClientApiProvider;

  public BaseFragment_MembersInjector(MembersInjector<BaseEleFragment> supertypeInjector,
      Provider<ClientApi> mClientApiProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mClientApiProvider != null;
    this.mClientApiProvider = mClientApiProvider;
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // A null target fails fast with NullPointerException before any injector or provider is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Provider.get runs on every injection, so each fragment receives whatever instance the
    // binding supplies at that moment.
    instance.mClientApi = mClientApiProvider.get();
  }

  public static MembersInjector<BaseFragment> create(
      MembersInjector<BaseEleFragment> supertypeInjector,
      Provider<ClientApi> mClientApiProvider) {  
    return new BaseFragment_MembersInjector(supertypeInjector, mClientApiProvider);
  }

  {
    // Never runs; only keeps a reference to the Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }
}
