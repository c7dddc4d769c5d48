/*
 * Declares BaseManager and CourseStudyActivity as injection targets and keeps one process-wide
 * component in a static holder; init must be called before get, which otherwise returns null.
 */
package com.nd.hy.android.lesson.core.inject;

import android.support.annotation.Nullable;

import com.nd.hy.android.lesson.core.service.BaseManager;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;
import com.nd.sdp.imapp.fix.Hack;

public interface CourseStudyComponent {

    void inject(BaseManager baseManager);

    void inject(CourseStudyActivity courseStudyActivity);

    class Instance {

        private static CourseStudyComponent sComponent;

        public Instance() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Passing null clears the stored component, so later get calls return null.
         */
        public static void init(@Nullable CourseStudyComponent component) {
            sComponent = component;
        }

        public static CourseStudyComponent get() {
            return sComponent;
        }
    }
}
