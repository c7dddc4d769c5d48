/*
 * Fills the injectable field of a ContainerBaseCompatActivity. injectMembers first runs the
 * injector for the BaseCoreCompatActivity superclass, then asks the DataLayer provider for a value
 * and stores it in mDataLayer. Both collaborators are passed in through create or the constructor
 * and kept for the injector's lifetime. Each injectMembers call therefore draws a fresh get() from
 * the same provider, and the provider decides whether that is a new or a shared DataLayer.
 */
package com.nd.ele.android.exp.container.vp.base;

import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContainerBaseCompatActivity_MembersInjector implements MembersInjector<ContainerBaseCompatActivity> {
  private final MembersInjector<BaseCoreCompatActivity> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  /**
   * The asserts check only when Java assertions are enabled; otherwise a null argument is accepted
   * here and fails later, inside injectMembers.
   */
  public ContainerBaseCompatActivity_MembersInjector(MembersInjector<BaseCoreCompatActivity> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {  assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public void injectMembers(ContainerBaseCompatActivity instance) {
    // A null target is rejected before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before this class's own field, so injection runs from base to
    // subclass.
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  /**
   * Static factory with the same arguments as the constructor.
   */
  public static MembersInjector<ContainerBaseCompatActivity> create(MembersInjector<BaseCoreCompatActivity> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
    return new ContainerBaseCompatActivity_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
