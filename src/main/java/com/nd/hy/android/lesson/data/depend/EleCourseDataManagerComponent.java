package com.nd.hy.android.lesson.data.depend;

import com.nd.hy.android.lesson.data.store.CourseServiceManager;

/**
 * Gives the course's service manager its REST interfaces.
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
