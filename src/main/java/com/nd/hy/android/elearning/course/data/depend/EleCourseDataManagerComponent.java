package com.nd.hy.android.elearning.course.data.depend;

import com.nd.hy.android.elearning.course.data.store.CourseServiceManager;

/**
 * Gives the course data's service manager its REST interfaces.
 */
public interface EleCourseDataManagerComponent {

    void inject(CourseServiceManager manager);

    class Instance {
        private static EleCourseDataManagerComponent sComponent;

        public static synchronized void init(EleCourseDataManagerComponent component) {
            sComponent = component;
        }

        public static EleCourseDataManagerComponent get() {
            return sComponent;
        }
    }
}
