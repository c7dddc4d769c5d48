package com.nd.hy.android.lesson.data.config;

/**
 * The platform the data module starts on before the course component gives it the configured
 * hosts: the mock answers.
 */
public enum EleCoursePlatform implements CoursePlatform {
    MOCK;

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getServiceUrl() {
        return null;
    }

    @Override
    public String getExameUrl() {
        return null;
    }

    @Override
    public String getProgressUrl() {
        return null;
    }

    @Override
    public String getAttendenceGatewayUrl() {
        return null;
    }

    @Override
    public boolean isMock() {
        return true;
    }
}
