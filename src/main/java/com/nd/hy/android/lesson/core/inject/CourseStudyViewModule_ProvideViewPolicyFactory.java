/*
 * Dagger Factory that supplies ICourseStudyPolicy by calling provideViewPolicy on every get, so
 * each request yields a new SimpleCourseStudyPolicy from the module.
 */
package com.nd.hy.android.lesson.core.inject;

import com.nd.hy.android.lesson.core.views.common.ICourseStudyPolicy;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

public final class CourseStudyViewModule_ProvideViewPolicyFactory
        implements Factory<ICourseStudyPolicy> {
  private final CourseStudyViewModule module;

  public CourseStudyViewModule_ProvideViewPolicyFactory(CourseStudyViewModule module) {
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public ICourseStudyPolicy get() {
    ICourseStudyPolicy provided = module.provideViewPolicy();
    // provideViewPolicy always constructs a new object, so with CourseStudyViewModule itself this
    // throw is not reached; a subclass overriding it to return null would trigger it.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ICourseStudyPolicy> create(CourseStudyViewModule module) {
    return new CourseStudyViewModule_ProvideViewPolicyFactory(module);
  }
}
