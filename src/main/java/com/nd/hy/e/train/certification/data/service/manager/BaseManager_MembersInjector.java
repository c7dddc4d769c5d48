/*
 * Dagger members injector for BaseManager: it keeps one provider per injected field and pulls a
 * value from each on every injectMembers call.
 */
package com.nd.hy.e.train.certification.data.service.manager;

import com.nd.hy.e.train.certification.data.service.api.ClientApi;
import com.nd.hy.e.train.certification.data.service.api.TrainApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BaseManager_MembersInjector implements MembersInjector<BaseManager> {
  private final Provider<ClientApi> mApiProvider;
  private final Provider<TrainApi> mTrainApiProvider;
  private final Provider<RestAdapter.Log> mLogProvider;

  /**
   * Java asserts only run when assertions are enabled, so otherwise a null provider is stored here
   * and fails only when injectMembers calls it.
   */
  public BaseManager_MembersInjector(Provider<ClientApi> mApiProvider, Provider<TrainApi> mTrainApiProvider, Provider<RestAdapter.Log> mLogProvider) {  
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
    assert mTrainApiProvider != null;
    this.mTrainApiProvider = mTrainApiProvider;
    assert mLogProvider != null;
    this.mLogProvider = mLogProvider;
    // 永不执行，仅引用 Hack 类
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public void injectMembers(BaseManager instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both API clients are written to static fields, so each injection replaces the clients seen
    // by every BaseManager instance and by static callers; only the log is set per instance.
    BaseManager.mApi = mApiProvider.get();
    BaseManager.mTrainApi = mTrainApiProvider.get();
    instance.mLog = mLogProvider.get();
  }

  public static MembersInjector<BaseManager> create(Provider<ClientApi> mApiProvider, Provider<TrainApi> mTrainApiProvider, Provider<RestAdapter.Log> mLogProvider) {  
      return new BaseManager_MembersInjector(mApiProvider, mTrainApiProvider, mLogProvider);
  }
}
