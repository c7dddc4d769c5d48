/*
 * Fills a BaseBarrierPresenterImpl with its dependencies. It first applies whatever the
 * EleMvpPresenterImpl injector supplies for the superclass, then sets mDataLayer from a DataLayer
 * provider. The static create factory only wraps the constructor.
 */
package com.nd.ele.android.barrier.main.vp.base.presenter;

import com.nd.ele.android.barrier.data.service.DataLayer;
import com.nd.ele.android.barrier.main.vp.base.view.BaseBarrierView;
import com.nd.ele.android.mvp.presenter.EleMvpPresenterImpl;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseBarrierPresenterImpl_MembersInjector<V extends BaseBarrierView> implements MembersInjector<BaseBarrierPresenterImpl<V>> {
  private final MembersInjector<EleMvpPresenterImpl<V>> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseBarrierPresenterImpl_MembersInjector(MembersInjector<EleMvpPresenterImpl<V>> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {  
    // These null checks run only when the JVM has assertions enabled. Otherwise a null argument
    // surfaces later as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public void injectMembers(BaseBarrierPresenterImpl<V> instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members go in first, then this class's own field.
    supertypeInjector.injectMembers(instance);
    // The provider is asked on every injection, so whether presenters share one DataLayer depends
    // on that provider's scope.
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static <V extends BaseBarrierView> MembersInjector<BaseBarrierPresenterImpl<V>> create(MembersInjector<EleMvpPresenterImpl<V>> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {  
      return new BaseBarrierPresenterImpl_MembersInjector<V>(supertypeInjector, mDataLayerProvider);
  }
}
