/*
 * Fills the five API fields of an EleMyStudyServiceManager from Dagger providers. create builds
 * the injector with one provider per field. injectMembers then takes one value from each provider
 * and writes it straight into the manager's fields. This works only because those fields are
 * package-private and this class is in the same package. Whether each get returns a new object or
 * a shared one depends on the providers, not on this class.
 */
package com.nd.hy.android.elearning.mystudy.request;

import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EleMyStudyServiceManager_MembersInjector implements MembersInjector<EleMyStudyServiceManager> {
  private final Provider<ClientApi> mClientApiProvider;
  private final Provider<ServiceClientApi> mServiceClientApiProvider;
  private final Provider<EnrollClientApi> mEnrollClientApiProvider;
  private final Provider<CollectClientApi> mCollectClientApiProvider;
  private final Provider<TaskClientApi> mTaskClientApiProvider;

  public EleMyStudyServiceManager_MembersInjector(Provider<ClientApi> mClientApiProvider, Provider<ServiceClientApi> mServiceClientApiProvider, Provider<EnrollClientApi> mEnrollClientApiProvider, Provider<CollectClientApi> mCollectClientApiProvider, Provider<TaskClientApi> mTaskClientApiProvider) {  
    // These checks run only when assertions are enabled. Otherwise a null provider passes here and
    // fails later, at its first get inside injectMembers.
    assert mClientApiProvider != null;
    this.mClientApiProvider = mClientApiProvider;
    assert mServiceClientApiProvider != null;
    this.mServiceClientApiProvider = mServiceClientApiProvider;
    assert mEnrollClientApiProvider != null;
    this.mEnrollClientApiProvider = mEnrollClientApiProvider;
    assert mCollectClientApiProvider != null;
    this.mCollectClientApiProvider = mCollectClientApiProvider;
    assert mTaskClientApiProvider != null;
    this.mTaskClientApiProvider = mTaskClientApiProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public void injectMembers(EleMyStudyServiceManager instance) {
    // A null target fails with a clear message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call to injectMembers calls get once on every provider.
    instance.mClientApi = mClientApiProvider.get();
    instance.mServiceClientApi = mServiceClientApiProvider.get();
    instance.mEnrollClientApi = mEnrollClientApiProvider.get();
    instance.mCollectClientApi = mCollectClientApiProvider.get();
    instance.mTaskClientApi = mTaskClientApiProvider.get();
  }

  public static MembersInjector<EleMyStudyServiceManager> create(Provider<ClientApi> mClientApiProvider, Provider<ServiceClientApi> mServiceClientApiProvider, Provider<EnrollClientApi> mEnrollClientApiProvider, Provider<CollectClientApi> mCollectClientApiProvider, Provider<TaskClientApi> mTaskClientApiProvider) {  
      return new EleMyStudyServiceManager_MembersInjector(mClientApiProvider, mServiceClientApiProvider, mEnrollClientApiProvider, mCollectClientApiProvider, mTaskClientApiProvider);
  }
}
