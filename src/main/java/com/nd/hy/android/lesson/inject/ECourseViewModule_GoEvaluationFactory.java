/*
 * Adapts ECourseViewModule.goEvaluation to dagger's Factory interface, calling the module method
 * again on each get() and refusing a null result.
 */
package com.nd.hy.android.lesson.inject;

import com.nd.hy.android.lesson.core.views.common.ICourseJump;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

public final class ECourseViewModule_GoEvaluationFactory implements Factory<ICourseJump> {
  private final ECourseViewModule module;

  public ECourseViewModule_GoEvaluationFactory(ECourseViewModule module) {
    // The assert checks the module only when assertions are enabled; otherwise a null module fails
    // later, inside get().
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public ICourseJump get() {  
    ICourseJump provided = module.goEvaluation();
    // A null from the provider method would break injection, so it is turned into an immediate
    // exception.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ICourseJump> create(ECourseViewModule module) {  
    return new ECourseViewModule_GoEvaluationFactory(module);
  }
}
