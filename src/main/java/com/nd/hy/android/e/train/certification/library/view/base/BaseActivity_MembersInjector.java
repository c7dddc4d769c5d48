package com.nd.hy.android.e.train.certification.library.view.base;

import com.nd.hy.e.train.certification.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets BaseActivity's injected DataLayer, as Dagger generates it.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseActivity_MembersInjector(Provider<DataLayer> mDataLayerProvider) {
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseActivity> create(Provider<DataLayer> mDataLayerProvider) {
    return new BaseActivity_MembersInjector(mDataLayerProvider);
  }
}
