/*
 * Dagger members injector that fills the two package-visible API fields of
 * ElSpecialtyCourseServiceManager from providers. create wraps the two providers. Each
 * injectMembers call asks each provider for a value once, so whether managers share API instances
 * depends on how the providers are scoped.
 */
package com.nd.hy.android.elearning.specialtycourse.request;

import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ElSpecialtyCourseServiceManager_MembersInjector implements MembersInjector<ElSpecialtyCourseServiceManager> {
  private final Provider<ClientApi> mClientApiProvider;
  private final Provider<ElearningGateWayApi> mElearningGateWayApiProvider;

  public ElSpecialtyCourseServiceManager_MembersInjector(Provider<ClientApi> mClientApiProvider, 
      Provider<ElearningGateWayApi> mElearningGateWayApiProvider) {
    // An assert only checks when assertions are enabled; otherwise a null provider is stored and
    // fails later inside injectMembers.
    assert mClientApiProvider != null;
    this.mClientApiProvider = mClientApiProvider;
    assert mElearningGateWayApiProvider != null;
    this.mElearningGateWayApiProvider = mElearningGateWayApiProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public void injectMembers(ElSpecialtyCourseServiceManager instance) {
    // Rejects a null target up front, so the field writes below never hit a null reference.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These fields are package-private in the manager, which is why this class is declared in the
    // same package.
    instance.mClientApi = mClientApiProvider.get();
    instance.mElearningGateWayApi = mElearningGateWayApiProvider.get();
  }

  public static MembersInjector<ElSpecialtyCourseServiceManager> create(Provider<ClientApi> mClientApiProvider, 
      Provider<ElearningGateWayApi> mElearningGateWayApiProvider) {
    return new ElSpecialtyCourseServiceManager_MembersInjector(mClientApiProvider, mElearningGateWayApiProvider);
  }
}
