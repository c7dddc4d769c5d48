/*
 * Dagger Factory that fetches IUserRecordPolicy from the module's provideUserRecordPolicy on each
 * get and throws NullPointerException instead of returning null.
 */
package com.nd.hy.android.lesson.core.inject;

import com.nd.hy.android.lesson.core.views.common.IUserRecordPolicy;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

public final class CourseStudyConfigModule_ProvideUserRecordPolicyFactory
        implements Factory<IUserRecordPolicy> {
  private final CourseStudyConfigModule module;

  public CourseStudyConfigModule_ProvideUserRecordPolicyFactory(CourseStudyConfigModule module) {
    // Checked only when Java assertions are enabled; with them off a null module is kept, and get
    // then fails with NullPointerException on the call.
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public IUserRecordPolicy get() {
    IUserRecordPolicy provided = module.provideUserRecordPolicy();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IUserRecordPolicy> create(CourseStudyConfigModule module) {
    return new CourseStudyConfigModule_ProvideUserRecordPolicyFactory(module);
  }
}
