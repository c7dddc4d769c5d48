/*
 * Fills the injected fields of ElPayComponentServiceManager from one Provider per API type. The
 * static create method builds it from the providers; injectMembers first runs the injector for the
 * Enum supertype, then pulls one instance from each provider and assigns it to the matching
 * protected field, which is why the class sits in the same package. Fields are assigned in the
 * same order as the manager declares them.
 */
package com.nd.hy.android.elearning.paycomponent.request;

import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ElPayComponentServiceManager_MembersInjector implements MembersInjector<ElPayComponentServiceManager> {
  /**
   * Injector for the supertype; it runs before this type's own fields so any supertype members are
   * set first.
   */
  private final MembersInjector<Enum<ElPayComponentServiceManager>> supertypeInjector;
  /**
   * One provider per manager field; whether each get() returns a new or a shared instance depends
   * on the provider.
   */
  private final Provider<ClientApi> mClientApiProvider;

  private final Provider<GatewayClientApi> mGatewayClientApiProvider;

  private final Provider<ESalesServiceClientApi> mESalesServiceClientApiProvider;

  private final Provider<ESalesGatewayClientApi> mESalesGatewayClientApiProvider;

  private final Provider<ECartGatewayClientApi> mECartGatewayClientApiProvider;

  private final Provider<ECartServiceClientApi> mECartServiceClientApiProvider;

  private final Provider<EGoodsGatewayClientApi> mEGoodsGatewayClientApiProvider;
  private final Provider<EVipGatewayClientApi> mEVipGatewayClientApiProvider;

  /**
   * Takes the supertype injector and the eight providers in the manager's field order; the asserts
   * reject null only when the JVM runs with assertions enabled, otherwise a null provider surfaces
   * later as a NullPointerException inside injectMembers.
   */
  public ElPayComponentServiceManager_MembersInjector(MembersInjector<Enum<ElPayComponentServiceManager>> supertypeInjector, Provider<ClientApi> mClientApiProvider, Provider<GatewayClientApi> mGatewayClientApiProvider, Provider<ESalesServiceClientApi> mESalesServiceClientApiProvider, Provider<ESalesGatewayClientApi> mESalesGatewayClientApiProvider, Provider<ECartGatewayClientApi> mECartGatewayClientApiProvider, Provider<ECartServiceClientApi> mECartServiceClientApiProvider, Provider<EGoodsGatewayClientApi> mEGoodsGatewayClientApiProvider, Provider<EVipGatewayClientApi> mEVipGatewayClientApiProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mClientApiProvider != null;
    this.mClientApiProvider = mClientApiProvider;
    assert mGatewayClientApiProvider != null;
    this.mGatewayClientApiProvider = mGatewayClientApiProvider;
    assert mESalesServiceClientApiProvider != null;
    this.mESalesServiceClientApiProvider = mESalesServiceClientApiProvider;
    assert mESalesGatewayClientApiProvider != null;
    this.mESalesGatewayClientApiProvider = mESalesGatewayClientApiProvider;
    assert mECartGatewayClientApiProvider != null;
    this.mECartGatewayClientApiProvider = mECartGatewayClientApiProvider;
    assert mECartServiceClientApiProvider != null;
    this.mECartServiceClientApiProvider = mECartServiceClientApiProvider;
    assert mEGoodsGatewayClientApiProvider != null;
    this.mEGoodsGatewayClientApiProvider = mEGoodsGatewayClientApiProvider;
    assert mEVipGatewayClientApiProvider != null;
    this.mEVipGatewayClientApiProvider = mEVipGatewayClientApiProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public void injectMembers(ElPayComponentServiceManager instance) {
    // A null target fails here with a clear message instead of at the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each provider is asked exactly once per injection; calling injectMembers again replaces
    // every field with whatever the providers return at that time.
    instance.mClientApi = mClientApiProvider.get();
    
    instance.mGatewayClientApi = mGatewayClientApiProvider.get();

    instance.mESalesServiceClientApi = mESalesServiceClientApiProvider.get();

    instance.mESalesGatewayClientApi = mESalesGatewayClientApiProvider.get();

    instance.mECartGatewayClientApi = mECartGatewayClientApiProvider.get();

    instance.mECartServiceClientApi = mECartServiceClientApiProvider.get();

    instance.mEGoodsGatewayClientApi = mEGoodsGatewayClientApiProvider.get();
    instance.mEVipGatewayClientApi = mEVipGatewayClientApiProvider.get();
  }

  /**
   * Static factory with the same argument order as the constructor; when a field is added, both
   * argument lists must gain the provider in the same position.
   */
  public static MembersInjector<ElPayComponentServiceManager> create(MembersInjector<Enum<ElPayComponentServiceManager>> supertypeInjector, Provider<ClientApi> mClientApiProvider, Provider<GatewayClientApi> mGatewayClientApiProvider, Provider<ESalesServiceClientApi> mESalesServiceClientApiProvider, Provider<ESalesGatewayClientApi> mESalesGatewayClientApiProvider, Provider<ECartGatewayClientApi> mECartGatewayClientApiProvider, Provider<ECartServiceClientApi> mECartServiceClientApiProvider, Provider<EGoodsGatewayClientApi> mEGoodsGatewayClientApiProvider, Provider<EVipGatewayClientApi> mEVipGatewayClientApiProvider) {
    return new ElPayComponentServiceManager_MembersInjector(supertypeInjector, mClientApiProvider, mGatewayClientApiProvider, mESalesServiceClientApiProvider, mESalesGatewayClientApiProvider, mECartGatewayClientApiProvider, mECartServiceClientApiProvider, mEGoodsGatewayClientApiProvider, mEVipGatewayClientApiProvider);
  }
}
