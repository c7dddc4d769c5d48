/*
 * Dagger members injector for PeriodDramaAnalyseDirector. It first injects the BaseDramaDirector
 * members through the supertype injector and then sets mDataLayer from its provider; create builds
 * an injector from those two collaborators.
 */
package com.nd.ele.android.exp.period.vp.director;

import com.nd.ele.android.exp.core.data.director.BaseDramaDirector;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PeriodDramaAnalyseDirector_MembersInjector implements MembersInjector<PeriodDramaAnalyseDirector> {
  private final MembersInjector<BaseDramaDirector> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public PeriodDramaAnalyseDirector_MembersInjector(
      MembersInjector<BaseDramaDirector> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {  if(Boolean.FALSE){System.out.println(Hack.class);}
  
    // These asserts are checked only when the JVM runs with assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(PeriodDramaAnalyseDirector instance) {
    // A null instance is rejected before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    // The provider is asked for a DataLayer on every injection; whether that yields a shared
    // instance depends on its binding.
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<PeriodDramaAnalyseDirector> create(
      MembersInjector<BaseDramaDirector> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
    return new PeriodDramaAnalyseDirector_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
