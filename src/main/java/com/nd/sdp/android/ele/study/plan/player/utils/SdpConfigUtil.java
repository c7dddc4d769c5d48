/*
 * Resolves the service hosts this player calls and stores them in EleSppUrl and
 * EleVideoHostHelper. setComponentId may be called first to choose which service config to read.
 * initUrl() falls back to the built-in component id when none was set, and initUrl(String) then
 * reads the service bean from the app factory's config manager. Each host falls back to a built-in
 * default when the bean or its key is missing, except the video key host, which is only pushed
 * when it is configured. setHasInit is called last, after every URL has been stored.
 */
package com.nd.sdp.android.ele.study.plan.player.utils;

import android.text.TextUtils;

import com.nd.sdp.android.ele.study.plan.player.service.EleSppUrl;
import com.nd.sdp.ele.android.video.common.m3u8.EleVideoHostHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * 配置工具方法
 */
public class SdpConfigUtil {
    /**
     * Stays null until setComponentId runs; checkComponentId replaces a null or empty value with
     * COMPONENT_ID.
     */
    private static String componentId;
    private static final String RESOURCE_HOST = "gateway_host";
    private static final String PROGRESS_HOST = "progress_host";
    private static final String VIDEOKEY_HOST = "videokey_host";
    private static final String ACTIVITY_HOST = "resplay_host";
    private static final String LEARNING_ACTIVITY_HOST = "activity_host";
    private static final String RESOURCE_FORMAL_URL = "http://resource-gateway.example";
    private static final String PROGRESS_FORMAL_URL = "https://learning-progress-api.example";
    private static final String ACTIVITY_FORMAL_URL = "http://resplay-api.example";
    private static final String LEARNING_ACTIVITY_FORMAL_URL = "https://learning-activity-service.example";
    private static final String COMPONENT_ID = "com.nd.sdp.component.ele-resources-activity";

    /**
     * 设置配置中的ComponentId，存放有服务host
     */
    public static void setComponentId(String componentId) {
        SdpConfigUtil.componentId = componentId;
    }
    /**
     * 初始化服务地址信息
     */
    public static void initUrl() {
        checkComponentId();
        initUrl(componentId);
    }

    public static void initUrl(String componentId) {
        String resourceUrl = RESOURCE_FORMAL_URL;
        String progressUrl = PROGRESS_FORMAL_URL;
        String activityUrl = ACTIVITY_FORMAL_URL;
        // Null here and empty by default below, so the video key host keeps whatever
        // EleVideoHostHelper already holds unless the config supplies one.
        String videoKeyUrl = null;
        String learningActivityUrl = LEARNING_ACTIVITY_FORMAL_URL;

        // A null bean, for example one for an unknown component id, leaves all four formal URLs in
        // place.
        IConfigBean configBean = getServiceBean(componentId);
        if (configBean != null) {
            resourceUrl = configBean.getProperty(RESOURCE_HOST, RESOURCE_FORMAL_URL);
            progressUrl = configBean.getProperty(PROGRESS_HOST, PROGRESS_FORMAL_URL);
            activityUrl = configBean.getProperty(ACTIVITY_HOST, ACTIVITY_FORMAL_URL);
            videoKeyUrl = configBean.getProperty(VIDEOKEY_HOST, "");
            learningActivityUrl = configBean.getProperty(LEARNING_ACTIVITY_HOST, LEARNING_ACTIVITY_FORMAL_URL);
        }
        if (!TextUtils.isEmpty(videoKeyUrl)) {
            EleVideoHostHelper.INSTANCE.setVideoKeyHost(videoKeyUrl);
        }
        EleSppUrl.INSTANCE.setActivityUrl(activityUrl);
        EleSppUrl.INSTANCE.setProgressUrl(progressUrl);
        EleSppUrl.INSTANCE.setResourceUrl(resourceUrl);
        EleSppUrl.INSTANCE.setLearningActivityUrl(learningActivityUrl);
        // Set only after the four URLs above, so code that checks this flag finds them filled.
        EleSppUrl.INSTANCE.setHasInit();
    }

    private static void checkComponentId() {
        if (TextUtils.isEmpty(componentId)) {
            componentId = COMPONENT_ID;
        }
    }

    /**
     * Reads the component-level config bean, whereas initUrl uses the service bean.
     */
    private static IConfigBean getComponentBean(String componentId) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        return configManager.getComponentConfigBean(componentId);
    }

    private static IConfigBean getServiceBean(String componentId) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        return configManager.getServiceBean(componentId);
    }
}
