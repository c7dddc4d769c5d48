/*
 * Dagger module exposing StudyClientApi through one @Provides method whose body returns null; the
 * Boolean.FALSE branch in the constructor never runs and only references Hack.
 */
package com.nd.hy.android.lesson.core.inject;

import com.nd.hy.android.lesson.core.service.StudyClientApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.Module;
import dagger.Provides;

@Module
public class CourseStudyClientModule {

    public CourseStudyClientModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Provides
    public StudyClientApi provideClientApi() {
        return null;
    }
}
