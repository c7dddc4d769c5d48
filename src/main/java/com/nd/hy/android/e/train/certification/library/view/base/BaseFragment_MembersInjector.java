package com.nd.hy.android.e.train.certification.library.view.base;

import com.nd.hy.e.train.certification.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets BaseFragment's injected DataLayer, as Dagger generates it.
 */
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseFragment_MembersInjector(Provider<DataLayer> mDataLayerProvider) {
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseFragment> create(Provider<DataLayer> mDataLayerProvider) {
    return new BaseFragment_MembersInjector(mDataLayerProvider);
  }
}
