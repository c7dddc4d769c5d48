package com.nd.hy.android.lesson.data.config;

/**
 * The addresses of the course's services, and whether the mock answers stand in for them.
 */
public interface CoursePlatform {

    String getBaseUrl();

    String getServiceUrl();

    String getExameUrl();

    String getProgressUrl();

    String getAttendenceGatewayUrl();

    boolean isMock();
}
