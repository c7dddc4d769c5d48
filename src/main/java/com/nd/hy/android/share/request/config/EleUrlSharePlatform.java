package com.nd.hy.android.share.request.config;

/**
 * Which share service the component talks to: the configured one (MOCK, the default, takes the
 * address from the configuration) or the test one that the test page fills its samples for.
 */
public enum EleUrlSharePlatform {
    MOCK,
    TEST
}
