/*
 * Dagger Factory that obtains StudyClientApi by calling the module's provideClientApi on every
 * get, with no caching, and throws NullPointerException instead of returning a null result.
 */
package com.nd.hy.android.lesson.core.inject;

import com.nd.hy.android.lesson.core.service.StudyClientApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

public final class CourseStudyClientModule_ProvideClientApiFactory
        implements Factory<StudyClientApi> {
  private final CourseStudyClientModule module;

  public CourseStudyClientModule_ProvideClientApiFactory(CourseStudyClientModule module) {
    // The assert only fires when Java assertions are enabled; otherwise a null module is stored
    // and the failure appears later, inside get.
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public StudyClientApi get() {
    StudyClientApi provided = module.provideClientApi();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<StudyClientApi> create(CourseStudyClientModule module) {
    return new CourseStudyClientModule_ProvideClientApiFactory(module);
  }
}
