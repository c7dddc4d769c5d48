/*
 * Dagger module supplying the study client; each provideClient call returns a new ECourseService
 * as the StudyClientApi.
 */
package com.nd.hy.android.lesson.inject;

import com.nd.hy.android.lesson.core.service.StudyClientApi;
import com.nd.hy.android.lesson.service.ECourseService;
import com.nd.sdp.imapp.fix.Hack;

import dagger.Provides;

@dagger.Module
public class ECourseClientModule {

  public ECourseClientModule() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Provides
  StudyClientApi provideClient() {
    return new ECourseService();
  }
}
