/*
 * Enumerates the deployment environments, each constant overriding the CoursePlatform methods to
 * supply its gateway base URL, course service URL and mock flag. EleCourseDataModule reads
 * isMock() to choose between mock and network API objects, and reads the URL getters only when it
 * builds the network ones. Base URLs are shared static constants, while course service URLs are
 * literals inside each constant.
 */
package com.nd.hy.android.elearning.course.data.config;

import com.nd.sdp.imapp.fix.Hack;

public enum EleCoursePlatform implements CoursePlatform {

    /**
     * The only constant whose isMock() returns true, so the module builds mock APIs and never
     * calls the URL getters below.
     */
    MOCK {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getBaseUrl() {
            return "";
        }

        @Override
        public String getNoteUrl() {
            return "";
        }

        @Override
        public String getAuxoCourseUrl() {
            return "";
        }

        @Override
        public boolean isMock() {
            return true;
        }
    },

    /**
     * 开发DEV
     */
    DEV() {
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
        public String getNoteUrl() {
            // As in every constant, the note URL is an empty string, and the module passes it
            // unchanged to ClientApiGenerator when not mocking.
            return "";
        }

        @Override
        public String getAuxoCourseUrl() {
            return "https://course.dev.example";
        }

        @Override
        public boolean isMock() {
            return false;
        }
    },

    /**
     * 测试DEBUG 测试环境
     */
    TEST() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getBaseUrl() {
            return TEST_BASE_URL;
        }

        @Override
        public String getNoteUrl() {
            return "";
        }

        @Override
        public String getAuxoCourseUrl() {
            return "https://course.test.example";
        }

        @Override
        public boolean isMock() {
            return false;
        }
    },

    /**
     * 预生产FORMAL
     */
    PRE_FORMAL() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getBaseUrl() {
            // PRE_FORMAL pairs the FORMAL base URL with its own course service URL; the constant
            // name and the field name differ.
            return FORMAL_BASE_URL;
        }

        @Override
        public String getNoteUrl() {
            return "";
        }

        @Override
        public String getAuxoCourseUrl() {
            return "https://course.staging.example";
        }

        @Override
        public boolean isMock() {
            return false;
        }
    },

    /**
     * 生产RELEASE
     */
    RELEASE() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getBaseUrl() {
            return RELEASE_BASE_URL;
        }

        @Override
        public String getNoteUrl() {
            return "";
        }

        @Override
        public String getAuxoCourseUrl() {
            return "https://course.prod.example";
        }

        @Override
        public boolean isMock() {
            return false;
        }
    },
    /**
     * 生产版AWS
     */
    AWS() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getBaseUrl() {
            return AWS_BASE_URL;
        }

        @Override
        public String getNoteUrl() {
            return "";
        }

        @Override
        public String getAuxoCourseUrl() {
            return "https://course.cloud.example";
        }

        @Override
        public boolean isMock() {
            return false;
        }
    },

    /**
     * DYEJIA
     */
    DYEJIA() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getBaseUrl() {
            return DYEJIA_BASE_URL;
        }

        @Override
        public String getNoteUrl() {
            return "";
        }

        @Override
        public String getAuxoCourseUrl() {
            // Unlike the other non-mock constants, DYEJIA returns an empty course service URL,
            // which the module passes unchanged when building AuxoCourseApi.
            return "";
        }

        @Override
        public boolean isMock() {
            return false;
        }
    };


    /**
     * These are compile-time constant strings, so the constant bodies above may reference them
     * even though they appear later in the source; their values are inlined and are ready before
     * enum initialisation runs.
     */
    private static final String DEV_BASE_URL = "https://gateway.dev.example";
    private static final String TEST_BASE_URL = "https://gateway.test.example";
    private static final String FORMAL_BASE_URL = "https://gateway.staging.example";
    private static final String RELEASE_BASE_URL = "https://gateway.prod.example";
    /**
     * Holds the same value as RELEASE_BASE_URL, so DYEJIA and RELEASE use the same gateway.
     */
    private static final String DYEJIA_BASE_URL = "https://gateway.prod.example";
    private static final String AWS_BASE_URL = "https://gateway.cloud.example";

    EleCoursePlatform() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
