/*
 * Sets the StudyClientApi field of a BaseManager from a Provider; create builds the injector, and
 * injectMembers assigns a new provider result on each call.
 */
package com.nd.hy.android.lesson.core.service;

import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseManager_MembersInjector implements MembersInjector<BaseManager> {
  private final Provider<StudyClientApi> mApiProvider;

  public BaseManager_MembersInjector(Provider<StudyClientApi> mApiProvider) {
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public void injectMembers(BaseManager instance) {
    // A null target fails fast with NullPointerException instead of a later field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApi = mApiProvider.get();
  }

  public static MembersInjector<BaseManager> create(Provider<StudyClientApi> mApiProvider) {
    return new BaseManager_MembersInjector(mApiProvider);
  }
}
