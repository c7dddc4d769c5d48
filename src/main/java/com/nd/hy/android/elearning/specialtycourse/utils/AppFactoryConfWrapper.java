package com.nd.hy.android.elearning.specialtycourse.utils;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;

/**
 * AppFactory 配置读取 Wrapper: the specialty course's server addresses from its configuration
 * (especialtycourse_host, elearngateway_host, plan_host, report_host).
 */
public class AppFactoryConfWrapper {

    private static final AppFactoryConfWrapper WRAPPER = new AppFactoryConfWrapper();
    /** The component whose configuration is read; set by ElSpecialtyCourseInitHelper.register. */
    private static String componentId;

    private AppFactoryConfWrapper() {
    }

    public static synchronized AppFactoryConfWrapper setComponentId(String id) {
        componentId = id;
        return WRAPPER;
    }

    public static AppFactoryConfWrapper get() {
        return WRAPPER;
    }

    /** 专业课服务地址 */
    public String getHostByEframe() {
        return host("especialtycourse");
    }

    /** 学习网关地址 */
    public String getElearningGateWayHost() {
        return host("elearngateway");
    }

    /** 专业计划（学习地图）页面地址 */
    public String getHostByPlan() {
        return host("plan");
    }

    /** 成绩报告地址 */
    public String getHostReport() {
        return host("report");
    }

    /** The configured address, "" when the key is not configured. */
    private String host(String key) {
        try {
            return EleConfigPropertyUtils.getServerHost(componentId, key, "host");
        } catch (Exception e) {
            Ln.d(e.getMessage());
            return "";
        }
    }
}
