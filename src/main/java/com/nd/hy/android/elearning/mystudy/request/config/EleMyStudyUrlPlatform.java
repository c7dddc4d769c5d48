/*
 * Each constant names one deployment environment and returns fixed base URLs for four API
 * families: the deprecated gateway URL, the service API, the enroll API and the task API.
 * EleMyStudyDataModule reads the selected constant through its static PLATFORM field. It uses
 * these URLs only when the app configuration supplies no host of its own. isMock is true only for
 * MOCK, which makes the module hand out a local mock client instead of building network APIs.
 */
package com.nd.hy.android.elearning.mystudy.request.config;

import com.nd.sdp.imapp.fix.Hack;

public enum EleMyStudyUrlPlatform implements BaseUrlPlatform {
    /**
     * MOCK reuses the DEV URLs, but EleMyStudyDataModule returns MockClientApi for this platform
     * and never reads them.
     */
    MOCK {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getBaseUrl() {
            return DEV_BASE_URL;
        }

        @Override
        public String getBaseServiceUrl() {
            return DEV_BASE_URL_SERVICE;
        }

        @Override
        public boolean isMock() {
            return true;
        }

        @Override
        public String getBaseEnrollUrl() {
            return DEV_BASE_URL_ENROLL;
        }

        @Override
        public String getBaseTaskUrl() {
            return DEV_BASE_URL_TASK;
        }

    },
    /**
     * DEV shares every URL with MOCK and differs only in isMock returning false. Switching between
     * the two therefore changes only whether real network clients are built.
     */
    DEV{
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getBaseUrl() {
            return DEV_BASE_URL;
        }

        @Override
        public String getBaseServiceUrl() {
            return DEV_BASE_URL_SERVICE;
        }

        @Override
        public boolean isMock() {
            return false;
        }

        @Override
        public String getBaseEnrollUrl() {
            return DEV_BASE_URL_ENROLL;
        }

        @Override
        public String getBaseTaskUrl() {
            return DEV_BASE_URL_TASK;
        }
    },TEST {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // TEST points all four getters at the debug hosts.
        @Override
        public String getBaseUrl() {
            return TEST_BASE_URL;
        }

        @Override
        public String getBaseServiceUrl() {
            return TEST_BASE_URL_SERVICE;
        }

        @Override
        public boolean isMock() {
            return false;
        }

        @Override
        public String getBaseEnrollUrl() {
            return TEST_BASE_URL_ENROLL;
        }

        @Override
        public String getBaseTaskUrl() {
            return TEST_BASE_URL_TASK;
        }

    },PRE_FORMAL {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // PRE_FORMAL reads the FORMAL_ constants, which hold the beta hosts.
        @Override
        public String getBaseUrl() {
            return FORMAL_BASE_URL;
        }

        @Override
        public String getBaseServiceUrl() {
            return FORMAL_BASE_URL_SERVICE;
        }

        @Override
        public boolean isMock() {
            return false;
        }

        @Override
        public String getBaseEnrollUrl() {
            return FORMAL_BASE_URL_ENROLL;
        }

        @Override
        public String getBaseTaskUrl() {
            return FORMAL_BASE_URL_TASK;
        }
    },RELEASE{
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // RELEASE maps all four API families to the RELEASE_ constants.
        @Override
        public String getBaseUrl() {
            return RELEASE_BASE_URL;
        }

        @Override
        public String getBaseServiceUrl() {
            return RELEASE_BASE_URL_SERVICE;
        }

        @Override
        public boolean isMock() {
            return false;
        }

        @Override
        public String getBaseEnrollUrl() {
            return RELEASE_BASE_URL_ENROLL;
        }

        @Override
        public String getBaseTaskUrl() {
            return RELEASE_BASE_URL_TASK;
        }
    },AWS{
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // AWS maps to the AWS_ constants, and its service URL is the same host as its base URL.
        @Override
        public String getBaseUrl() {
            return AWS_BASE_URL;
        }

        @Override
        public String getBaseServiceUrl() {
            return AWS_BASE_URL_SERVICE;
        }

        @Override
        public String getBaseEnrollUrl() {
            return AWS_BASE_URL_ENROLL;
        }

        @Override
        public String getBaseTaskUrl() {
            return AWS_BASE_URL_TASK;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    },DYEJIA{
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // DYEJIA shares its gateway URL with RELEASE but defines no service, enroll or task hosts.
        @Override
        public String getBaseUrl() {
            return DYEJIA_BASE_URL;
        }

        // This getter and the enroll and task getters below return null. With DYEJIA selected, the
        // module's fallback therefore gives null whenever the app configuration has no host for
        // that API.
        @Override
        public String getBaseServiceUrl() {
            return null;
        }

        @Override
        public String getBaseEnrollUrl() {
            return null;
        }

        @Override
        public String getBaseTaskUrl() {
            return null;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    };


    /**
     * Base URLs returned by the deprecated getBaseUrl, one per environment. RELEASE and DYEJIA
     * hold the same value.
     */
    private static final String DEV_BASE_URL = "http://my-study-gateway.dev.example/";
    private static final String TEST_BASE_URL = "http://my-study-gateway.debug.example/";
    private static final String AWS_BASE_URL = "http://my-study-gateway.aws.example/";
    private static final String AWSCA_BASE_URL = "http://my-study-service.awsca.example/";
    private static final String FORMAL_BASE_URL = "http://my-study-gateway.beta.example/";
    private static final String RELEASE_BASE_URL = "http://my-study-gateway.edu.example/";
    private static final String DYEJIA_BASE_URL = "http://my-study-gateway.edu.example/";

    /**
     * Service API hosts returned by getBaseServiceUrl.
     */
    private static final String DEV_BASE_URL_SERVICE = "http://my-study-service.dev.example/";
    private static final String TEST_BASE_URL_SERVICE = "http://my-study-service.debug.example/";
    private static final String AWS_BASE_URL_SERVICE = "http://my-study-gateway.aws.example/";
    private static final String FORMAL_BASE_URL_SERVICE = "http://my-study-service.beta.example/";
    private static final String RELEASE_BASE_URL_SERVICE = "http://my-study-service.edu.example/";


    /**
     * Like every other URL here, the DEV enroll value has a scheme and a trailing slash.
     */
    private static final String DEV_BASE_URL_ENROLL = "http://elearning-enroll-api.dev.example/";
    /**
     * Enroll API hosts. EleMyStudyDataModule also falls back to getBaseEnrollUrl for the collect
     * API, so these values serve both APIs.
     */
    private static final String TEST_BASE_URL_ENROLL = "http://elearning-enroll-api.debug.example/";
    private static final String AWS_BASE_URL_ENROLL = "http://elearning-enroll-api.aws.example/";
    private static final String FORMAL_BASE_URL_ENROLL = "http://elearning-enroll-api.beta.example/";
    private static final String RELEASE_BASE_URL_ENROLL = "http://elearning-enroll-api.edu.example/";

    /**
     * Task API hosts returned by getBaseTaskUrl.
     */
    private static final String DEV_BASE_URL_TASK = "http://elearning-task-api.dev.example/";
    private static final String TEST_BASE_URL_TASK = "http://elearning-task-api.debug.example/";
    private static final String AWS_BASE_URL_TASK = "http://elearning-task-api.aws.example/";
    private static final String FORMAL_BASE_URL_TASK =  "http://elearning-task-api.beta-alt.example/";
    private static final String RELEASE_BASE_URL_TASK = "http://elearning-task-api.release.example/";

    EleMyStudyUrlPlatform() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
