/*
 * Resolves the agent service address and the default avatar service name from the component
 * configuration, using built-in values as the fallback, and keeps each result in a static field.
 */
package com.nd.android.coresdk.common.environmentConfig;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 代理相关
 */

public class AgentUrlConfig {
    public AgentUrlConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static String agentUrl;
    private static String avatarService;

    /**
     * 返回代理服务地址
     */
    public static String getAgentUrl() {
        // The configuration is queried only while the cached value is empty. Once a fallback is
        // stored, configuration set later is not read.
        if (TextUtils.isEmpty(agentUrl)) {
            agentUrl = IMConfigManager.getConfig("AGENT_URL");
            if (TextUtils.isEmpty(agentUrl)) {
                agentUrl = "https://im-agent.corp.example/v0.2/api";
            }
        }
        return agentUrl;
    }

    //获取默认头像服务
    public static String getAvatarService() {
        if (TextUtils.isEmpty(avatarService)) {
            avatarService = IMConfigManager.getConfig("AGENT_AVATAR_SERVICE");
            if (TextUtils.isEmpty(avatarService)) {
                avatarService = "product_content_im_agent_avata";
            }
        }
        return avatarService;
    }
}
