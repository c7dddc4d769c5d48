/*
 * Dagger members injector for QuestionnaireBaseFragment, built by create from a BaseCoreFragment
 * injector and a DataLayer provider. injectMembers rejects null, runs the superclass injection,
 * then assigns a DataLayer from the provider to mDataLayer.
 */
package com.nd.ele.android.exp.questionnaire.vp.base;

import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuestionnaireBaseFragment_MembersInjector implements MembersInjector<QuestionnaireBaseFragment> {
  private final MembersInjector<BaseCoreFragment> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public QuestionnaireBaseFragment_MembersInjector(
      MembersInjector<BaseCoreFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public void injectMembers(QuestionnaireBaseFragment instance) {
    // Fails fast with a NullPointerException instead of passing null on to the supertype injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass injection goes first, so inherited fields are filled before this class's own
    // field.
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<QuestionnaireBaseFragment> create(
      MembersInjector<BaseCoreFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    return new QuestionnaireBaseFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
