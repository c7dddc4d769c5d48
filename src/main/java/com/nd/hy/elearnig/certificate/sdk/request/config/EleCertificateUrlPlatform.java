/*
 * Lists the backend environments the request layer can target; each gives a base URL and says
 * whether it is the mock. Only MOCK reports true. MOCK and DEV share one URL, and DYEJIA holds the
 * same string as RELEASE.
 */
package com.nd.hy.elearnig.certificate.sdk.request.config;

public enum EleCertificateUrlPlatform implements BaseUrlPlatform {

    MOCK {
        // MOCK still returns a URL, but the data module never builds a Retrofit API when isMock is
        // true, so this value is not used there.
        @Override public String getBaseUrl() {
            return DEV_BASE_URL;
        }

        @Override public boolean isMock() {
            return true;
        }
    },
    DEV {
        @Override public String getBaseUrl() {
            return DEV_BASE_URL;
        }

        @Override public boolean isMock() {
            return false;
        }
    },

    TEST {
        @Override public String getBaseUrl() {
            return TEST_BASE_URL;
        }

        @Override public boolean isMock() {
            return false;
        }
    },

    PRE_FORMAL {
        @Override public String getBaseUrl() {
            // PRE_FORMAL maps to the beta constant, not to one named after itself.
            return FORMAL_BASE_URL;
        }

        @Override public boolean isMock() {
            return false;
        }
    },

    /**
     * 正式环境
     */
    RELEASE {
        @Override public String getBaseUrl() {
            return RELEASE_BASE_URL;
        }

        @Override public boolean isMock() {
            return false;
        }
    },
    AWS {
        @Override public String getBaseUrl() {
            return AWS_BASE_URL;
        }

        @Override public boolean isMock() {
            return false;
        }
    },
    DYEJIA {
        public String getBaseUrl() {
            return DYEJIA_BASE_URL;
        }

        public boolean isMock() {
            return false;
        }
    };

    /**
     * The constant bodies read these fields only when their methods run, after class
     * initialization, so declaring them below the constants works.
     */
    private static final String RELEASE_BASE_URL = "http://certificate-gateway.release.example/";

    private static final String DEV_BASE_URL = "http://certificate-gateway.dev.example/";

    private static final String TEST_BASE_URL = "http://certificate-gateway.test.example/";

    private static final String FORMAL_BASE_URL = "http://certificate-gateway.beta.example/";

    private static final String AWS_BASE_URL = "http://certificate-gateway.aws.example/";

    private static final String DYEJIA_BASE_URL = "http://certificate-gateway.release.example/";
}
