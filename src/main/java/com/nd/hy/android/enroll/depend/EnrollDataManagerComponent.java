package com.nd.hy.android.enroll.depend;

/**
 * Fills the enrolment service manager with the component's apis.
 */
public interface EnrollDataManagerComponent {

    void inject(EnrollServiceManager manager);

    /**
     * Process-wide holder for the component; EnrollLaunchUtil.onInit sets it.
     */
    class Instance {
        private static EnrollDataManagerComponent sComponent = null;

        public static void init(EnrollDataManagerComponent component) {
            sComponent = component;
        }

        public static EnrollDataManagerComponent get() {
            return sComponent;
        }
    }
}
