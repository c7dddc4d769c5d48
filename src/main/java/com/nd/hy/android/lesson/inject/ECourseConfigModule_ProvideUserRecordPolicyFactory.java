/*
 * Adapts ECourseConfigModule.provideUserRecordPolicy to Dagger's Factory, calling the module on
 * every get, so each injection receives a fresh policy object.
 */
package com.nd.hy.android.lesson.inject;

import com.nd.hy.android.lesson.core.views.common.IUserRecordPolicy;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

public final class ECourseConfigModule_ProvideUserRecordPolicyFactory implements Factory<IUserRecordPolicy> {
  private final ECourseConfigModule module;

  public ECourseConfigModule_ProvideUserRecordPolicyFactory(ECourseConfigModule module) {
    assert module != null;
    this.module = module;
    
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public IUserRecordPolicy get() {
    IUserRecordPolicy provided = module.provideUserRecordPolicy();
    // The module method never returns null, but a null would throw a NullPointerException here
    // rather than reach an injected field.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IUserRecordPolicy> create(ECourseConfigModule module) {
    return new ECourseConfigModule_ProvideUserRecordPolicyFactory(module);
  }
}
