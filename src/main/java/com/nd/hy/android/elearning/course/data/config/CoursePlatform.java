/*
 * Contract giving each environment's service URLs and a mock-data flag.
 */
package com.nd.hy.android.elearning.course.data.config;

/**
 * 配置类: 定义所有平台的url地址
 */
public interface CoursePlatform {

    String getBaseUrl();

    String getNoteUrl();

    String getAuxoCourseUrl();

    boolean isMock();
}
