/*
 * Adapts ECourseViewModule.provideViewPolicy to dagger's Factory interface, so each get() returns
 * a new ECourseStudyPolicy and a null result throws.
 */
package com.nd.hy.android.lesson.inject;

import com.nd.hy.android.lesson.core.views.common.ICourseStudyPolicy;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

public final class ECourseViewModule_ProvideViewPolicyFactory implements Factory<ICourseStudyPolicy> {
  private final ECourseViewModule module;

  public ECourseViewModule_ProvideViewPolicyFactory(ECourseViewModule module) {
    // The assert checks the module only when assertions are enabled; otherwise a null module fails
    // later, inside get().
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public ICourseStudyPolicy get() {  
    ICourseStudyPolicy provided = module.provideViewPolicy();
    // The provider method is not marked nullable, so a null result is turned into an immediate
    // exception rather than being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ICourseStudyPolicy> create(ECourseViewModule module) {  
    return new ECourseViewModule_ProvideViewPolicyFactory(module);
  }
}
