/*
 * Adapts ECourseClientModule.provideClient to Dagger's Factory, asking the module again on every
 * get.
 */
package com.nd.hy.android.lesson.inject;

import com.nd.hy.android.lesson.core.service.StudyClientApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

public final class ECourseClientModule_ProvideClientFactory implements Factory<StudyClientApi> {
  private final ECourseClientModule module;

  public ECourseClientModule_ProvideClientFactory(ECourseClientModule module) {
    assert module != null;
    this.module = module;
    
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public StudyClientApi get() {
    StudyClientApi provided = module.provideClient();
    // A null from the module fails here with a NullPointerException instead of being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<StudyClientApi> create(ECourseClientModule module) {
    return new ECourseClientModule_ProvideClientFactory(module);
  }
}
