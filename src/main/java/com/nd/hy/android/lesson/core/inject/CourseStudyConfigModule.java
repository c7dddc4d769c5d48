/*
 * Dagger module exposing IUserRecordPolicy through one @Provides method whose body returns null;
 * the constructor's Boolean.FALSE branch never runs.
 */
package com.nd.hy.android.lesson.core.inject;

import com.nd.hy.android.lesson.core.views.common.IUserRecordPolicy;
import com.nd.sdp.imapp.fix.Hack;

import dagger.Module;
import dagger.Provides;

@Module
public class CourseStudyConfigModule {

    public CourseStudyConfigModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Provides
    public IUserRecordPolicy provideUserRecordPolicy() {
        return null;
    }
}
