/*
 * Injects a ContainerBaseDialogFragment by chaining to the injector for BaseCoreDialogFragment and
 * then storing a DataLayer taken from the held provider in mDataLayer. The superclass injector and
 * the provider are fixed at construction, whether through create or the constructor. Every
 * injectMembers call makes a new get() request on the provider. Passing a null fragment throws
 * before either step runs.
 */
package com.nd.ele.android.exp.container.vp.base;

import com.nd.ele.android.exp.core.base.BaseCoreDialogFragment;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContainerBaseDialogFragment_MembersInjector implements MembersInjector<ContainerBaseDialogFragment> {
  private final MembersInjector<BaseCoreDialogFragment> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  /**
   * These asserts have effect only with assertions enabled; without them, nulls slip through until
   * injectMembers dereferences them.
   */
  public ContainerBaseDialogFragment_MembersInjector(MembersInjector<BaseCoreDialogFragment> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {  assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public void injectMembers(ContainerBaseDialogFragment instance) {
    // Fails fast with a clear message instead of a NullPointerException partway through injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are filled first, then this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<ContainerBaseDialogFragment> create(MembersInjector<BaseCoreDialogFragment> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
    return new ContainerBaseDialogFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
