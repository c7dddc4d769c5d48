/*
 * Dagger members injector for QuestionnaireBaseActivity. It holds the superclass injector and a
 * DataLayer provider. Each injectMembers call first runs the superclass injection, then stores a
 * DataLayer taken from the provider in the activity's mDataLayer field.
 */
package com.nd.ele.android.exp.questionnaire.vp.base;

import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuestionnaireBaseActivity_MembersInjector implements MembersInjector<QuestionnaireBaseActivity> {
  private final MembersInjector<BaseCoreCompatActivity> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public QuestionnaireBaseActivity_MembersInjector(
      MembersInjector<BaseCoreCompatActivity> supertypeInjector,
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
  public void injectMembers(QuestionnaireBaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The BaseCoreCompatActivity injection runs first, so inherited fields are filled before
    // mDataLayer.
    supertypeInjector.injectMembers(instance);
    // The provider is asked on every call; whether the same DataLayer comes back depends on the
    // provider's scope.
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<QuestionnaireBaseActivity> create(
      MembersInjector<BaseCoreCompatActivity> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    return new QuestionnaireBaseActivity_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
