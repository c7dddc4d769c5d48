/*
 * Dagger module binding ICourseStudyPolicy to SimpleCourseStudyPolicy; the constructor's
 * Boolean.FALSE branch never runs.
 */
package com.nd.hy.android.lesson.core.inject;

import com.nd.hy.android.lesson.core.views.common.ICourseStudyPolicy;
import com.nd.hy.android.lesson.core.views.common.SimpleCourseStudyPolicy;
import com.nd.sdp.imapp.fix.Hack;

import dagger.Module;
import dagger.Provides;

@Module
public class CourseStudyViewModule {

    public CourseStudyViewModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * No scope annotation is present, so every injection through the factory builds a fresh
     * SimpleCourseStudyPolicy.
     */
    @Provides
    public ICourseStudyPolicy provideViewPolicy() {
        return new SimpleCourseStudyPolicy();
    }
}
