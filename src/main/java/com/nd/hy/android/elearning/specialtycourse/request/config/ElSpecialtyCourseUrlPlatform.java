/*
 * Maps each deployment environment to its service base addresses, each constant body overriding
 * the mock flag and the four getters of BaseUrlPlatform. The chosen constant is read through
 * ElSpecialtyCourseDataModule.PLATFORM, whose API providers call these getters only when the app
 * configuration yields no host of its own. MOCK and DYEJIA return null from the gateway,
 * achievement and share getters, so callers of those getters must be ready for null. All addresses
 * are private constants kept at the bottom of the enum.
 */
package com.nd.hy.android.elearning.specialtycourse.request.config;

/**
 * 教务课程相关 URL 地址
 */
public enum ElSpecialtyCourseUrlPlatform implements BaseUrlPlatform {


    /**
     * The only constant whose isMock returns true; in that case the data module builds mock API
     * objects and never calls getBaseUrl, so the DEV address returned here goes unused on that
     * path.
     */
    MOCK  {
        @Override
        public boolean isMock() {
            return true;
        }

        @Override
        public String getEleanGateWayUrl() {
            return null;
        }

        @Override
        public String getCheckArchivementUrl() {
            return null;
        }

        @Override
        public String getShareUrl() {
            return null;
        }

        @Override
        public String getBaseUrl() {
            return DEV_BASE_URL;
        }
    },


    /**
     * Development servers, reached over plain HTTP.
     */
    DEV {
        @Override
        public String getBaseUrl() {
            return DEV_BASE_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }

        @Override
        public String getEleanGateWayUrl() {
            return DEV_EL_BASE_URL;
        }

        @Override
        public String getCheckArchivementUrl() {
            return DEV_ARCHIVEMENT_BASE_URL;
        }

        @Override
        public String getShareUrl() {
            return DEV_SHARE_BASE_URL;
        }
    },
    /**
     * Test servers, also reached over plain HTTP.
     */
    TEST {
        @Override
        public String getBaseUrl() {
            return TEST_BASE_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }

        @Override
        public String getEleanGateWayUrl() {
            return TEST_EL_BASE_URL;
        }

        @Override
        public String getCheckArchivementUrl() {
            return TEST_ARCHIVEMENT_BASE_URL;
        }

        @Override
        public String getShareUrl() {
            return TEST_SHARE_BASE_URL;
        }
    },
    /**
     * Pre-release environment: it reads the FORMAL_* constants listed under the pre-release
     * heading, while RELEASE reads the RELEASE_* ones.
     */
    PRE_FORMAL {
        @Override
        public String getBaseUrl() {
            return FORMAL_BASE_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }

        @Override
        public String getEleanGateWayUrl() {
            return FORMAL_EL_BASE_URL;
        }

        @Override
        public String getCheckArchivementUrl() {
            return FORMAL_ARCHIVEMENT_BASE_URL;
        }

        @Override
        public String getShareUrl() {
            return FORMAL_SHARE_BASE_URL;
        }
    },
    /**
     * Production environment, served over HTTPS.
     */
    RELEASE {
        @Override
        public String getBaseUrl() {
            return RELEASE_BASE_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }

        @Override
        public String getEleanGateWayUrl() {
            return RELEASE_EL_BASE_URL;
        }

        @Override
        public String getCheckArchivementUrl() {
            return RELEASE_ARCHIVEMENT_BASE_URL;
        }

        @Override
        public String getShareUrl() {
            return RELEASE_SHARE_BASE_URL;
        }
    },

    /**
     * AWS environment; its gateway, achievement and share getters read the AWS_* constants.
     */
    AWS {
        @Override
        public String getBaseUrl() {
            return AWS_BASE_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }

        @Override
        public String getEleanGateWayUrl() {
            return AWS_EL_BASE_URL;
        }

        @Override
        public String getCheckArchivementUrl() {
            return AWS_ARCHIVEMENT_BASE_URL;
        }

        @Override
        public String getShareUrl() {
            return AWS_SHARE_BASE_URL;
        }
    },

    /**
     * Private deployment: getBaseUrl returns the same production course-gateway host that RELEASE
     * uses, and the other three getters return null.
     */
    DYEJIA {
        @Override
        public boolean isMock() {
            return false;
        }

        @Override
        public String getEleanGateWayUrl() {
            return null;
        }

        @Override
        public String getCheckArchivementUrl() {
            return null;
        }

        @Override
        public String getShareUrl() {
            return null;
        }

        @Override
        public String getBaseUrl() {
            return DYEJIA_BASE_URL;
        }
    };



    /**
     * Per-environment host constants; the DEV and TEST ones use plain HTTP, while the pre-release,
     * release and private ones use HTTPS.
     */
    private static final String DEV_BASE_URL = "http://course-gateway.dev.example/";

    /**
     * Learning-gateway addresses end in a v1/ path segment, unlike the course, score and share
     * hosts.
     */
    private static final String DEV_EL_BASE_URL = "http://learning-gateway.dev.example/v1/";

    private static final String DEV_ARCHIVEMENT_BASE_URL = "http://score-gateway.dev.example/";

    private static final String DEV_SHARE_BASE_URL = "http://course-webfront.dev.example/";

    private static final String TEST_BASE_URL = "http://course-gateway.debug.example/";

    private static final String TEST_EL_BASE_URL = "http://learning-gateway.debug.example/v1/";

    private static final String TEST_ARCHIVEMENT_BASE_URL = "http://score-gateway.debug.example/";

    private static final String TEST_SHARE_BASE_URL = "http://course-webfront.debug.example/";

    /***************预发环境***********/
    private static final String FORMAL_BASE_URL = "https://course-gateway.beta.example/";

    private static final String FORMAL_EL_BASE_URL = "https://learning-gateway.beta.example/v1/";

    private static final String FORMAL_ARCHIVEMENT_BASE_URL = "https://score-gateway.beta.example/";

    private static final String FORMAL_SHARE_BASE_URL = "https://score-gateway.beta.example/";

    /****************正式环境**********/

    private static final String RELEASE_BASE_URL = "https://course-gateway.prod.example/";

    private static final String RELEASE_EL_BASE_URL = "https://learning-gateway.prod.example/v1/";

    private static final String RELEASE_ARCHIVEMENT_BASE_URL = "https://score-gateway.prod.example/";

    private static final String RELEASE_SHARE_BASE_URL = "https://course-webfront.prod.example/";

    /****************AWS环境**********/

    private static final String AWS_BASE_URL = "";

    private static final String AWS_EL_BASE_URL = "https://learning-gateway.aws.example/v1/";

    private static final String AWS_ARCHIVEMENT_BASE_URL = "https://score-gateway.aws.example/";

    private static final String AWS_SHARE_BASE_URL = "https://course-webfront.aws.example/";

    private static final String AWS_EL_A_BASE_URL = "https://learning-gateway.awsca.example/v1/";

    private static final String AWS_ARCHIVEMENT_A_BASE_URL = "https://score-gateway.awsca.example/";

    private static final String AWS_SHARE_A_BASE_URL = "https://course-webfront.awsca.example/";


    /*私有化地址*/
    private static final String DYEJIA_BASE_URL = "https://course-gateway.prod.example/";

}
