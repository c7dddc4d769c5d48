package com.hy.nd.android.video.player.data.config;

/**
 * The environments of the video player's services, each with the address its playing errors are
 * reported to (the configuration's evideo_log host).
 */
public enum PlatformImpl {
    DEV("http://elearning-log.dev.web.platform.example"),
    TEST("http://elearning-log.test.web.platform.example"),
    PRE_FORMAL("http://elearning-log.beta.web.platform.example"),
    RELEASE("http://elearning-log.edu.web.platform.example"),
    AWS("http://elearning-log.aws.web.platform.example"),
    DYEJIA("http://elearning-log.dyejia.web.platform.example");

    private final String mLogHost;

    PlatformImpl(String logHost) {
        mLogHost = logHost;
    }

    public String getVideoErrorUploadUrl() {
        return mLogHost + "/v1/logs";
    }
}
