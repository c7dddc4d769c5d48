/*
 * Injects a ContainerBaseFragment in two steps. It runs the BaseCoreFragment injector on the
 * instance, then assigns mDataLayer from the DataLayer provider. Both dependencies are captured
 * once, through create or the constructor, and reused for every call. Each call asks the provider
 * anew, so the provider alone governs whether instances are shared. A null instance is refused
 * with a NullPointerException.
 */
package com.nd.ele.android.exp.container.vp.base;

import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContainerBaseFragment_MembersInjector implements MembersInjector<ContainerBaseFragment> {
  private final MembersInjector<BaseCoreFragment> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  /**
   * Null checks here depend on assertions being enabled at runtime.
   */
  public ContainerBaseFragment_MembersInjector(MembersInjector<BaseCoreFragment> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {  assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public void injectMembers(ContainerBaseFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Order matters: superclass injection precedes assignment of this class's field.
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<ContainerBaseFragment> create(MembersInjector<BaseCoreFragment> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
    return new ContainerBaseFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
