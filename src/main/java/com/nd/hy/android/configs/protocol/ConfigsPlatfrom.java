package com.nd.hy.android.configs.protocol;

/**
 * The e-learning configuration server of each environment, used when the component's
 * configuration names none (placeholder addresses, served by this machine's stand-in server).
 */
public enum ConfigsPlatfrom implements IPlatform {
    DEV("http://elearning-gateway.dev.platform.example"),
    TEST100("http://elearning-gateway.test.platform.example"),
    PRE_FORMAL("http://elearning-gateway.pre.platform.example"),
    FORMAL("http://elearning-gateway.edu.web.platform.example"),
    AWS("http://elearning-gateway.aws.platform.example"),
    PARTY_HOME("http://elearning-gateway.party.platform.example");

    private final String mBaseUrl;

    ConfigsPlatfrom(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    @Override
    public String getBaseUrl() {
        return mBaseUrl;
    }
}
