package com.nd.hy.ele.android.search.request.config;

/**
 * The search server of each environment, used where the component's configuration names no
 * host for the channel.
 */
public enum EleSearchUrlPlatform {
    MOCK("http://ele-search.dev.example/", true),
    DEV("http://ele-search.dev.example/", false),
    TEST("http://ele-search.debug.example/", false),
    PRE_FORMAL("http://ele-search.beta.example/", false),
    RELEASE("http://ele-search.edu.example/", false),
    AWS("http://ele-search.aws.example/", false),
    DYEJIA("http://ele-search.edu.example/", false);

    private final String mBaseUrl;
    private final boolean mMock;

    EleSearchUrlPlatform(String baseUrl, boolean mock) {
        mBaseUrl = baseUrl;
        mMock = mock;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public boolean isMock() {
        return mMock;
    }
}
