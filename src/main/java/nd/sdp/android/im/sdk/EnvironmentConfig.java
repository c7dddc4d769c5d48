/*
 * Supplies IM server hosts, the port, URLs and storage service names. It prefers values configured
 * for the com.nd.social.im service in AppFactory and falls back to built-in defaults. Every getter
 * re-reads its key from the config bean on each call. A non-empty value is written into the
 * matching static field and returned; otherwise the field's current value is returned. Because an
 * override is stored, a later call that finds the key empty still returns the last configured
 * value rather than the default.
 */
package nd.sdp.android.im.sdk;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/**
 * IM环境变量配置，从AppFactory获取，读取不到则使用默认配置
 */
public final class EnvironmentConfig {
    /**
     * IM模块名称
     */
    private static final String IM_MODULE = "com.nd.social.im";

    /**
     * Defaults used until a configuration value replaces them; each getter below owns one of these
     * fields.
     */
    private static String imLbsHost = "lbs.im.example";
    private static int imLbsHostPort = 22200;
    private static String friendUrl = "https://friend.im.example/v0.1";
    private static String groupUrl = "https://group.im.example/v0.2";
    private static String entityGroupUrl = "https://core.im.example/v0.2/api";
    private static String pspUrl = "https://oa.im.example/v1.8";
    private static String agentUrl = "https://agent.im.example/v0.2/api";

    private static String historyMsgUrl = "https://message-search.im.example/v2.0/";
    private static String qrcodeLoginUrl = "https://qrcode.im.example/v2.0";
    /**
     * These hold service names rather than URLs.
     */
    private static String agentAvatarService = "product_content_im_agent_avata";
    private static String groupAvatarService = "im_group_file";
    private static String coreToolsUrl = "https://tools.im.example/v0.1";
    private static String meetingUrl = "https://conference.im.example";
    private static String imConfigUrl = "https://config.im.example";
    private static String imConvFileUrl = "https://conv-file.im.example/v0.2";
    private static String imChatService = "im_conversation_file";
    private static String imGroupFileService = "im_group_file";
    private static String imGroupFileUrl = "https://group-file.im.example/v0.2";

    private static String groupRoleSystemH5BaseUrl = "http://h5-pages.debug.example";
    private static String groupLevelH5BaseUrl = "http://group-grade.debug.example";
    private static String groupRecommendUrl = "";

    /**
     * The constructor is public, but every member is static, so instances carry nothing.
     */
    public EnvironmentConfig() {
    }

    /**
     * The bean is fetched on every call rather than kept in a field.
     */
    private static IConfigBean getConfigBean() {
        return AppFactory.instance().getConfigManager().getServiceBean(IM_MODULE);
    }


    /**
     * 获取Lbs服务地址
     *
     * @return ip or domen for lbs
     */
    public static String getImLbsHost() {
        // Passing null as the fallback sends an absent key and an empty value down the same path:
        // both leave imLbsHost as it is.
        String value = getConfigBean().getProperty("IM_LBS_HOST", null);
        if (!TextUtils.isEmpty(value)) {
            imLbsHost = value;
        }

        return imLbsHost;
    }

    /**
     * 获取Lbs服务端口
     */
    public static int getImLbsHostPort() {
        // With fallback 0, a missing key or a non-positive value is ignored; a configured 8080
        // replaces the stored port, while -1 keeps it.
        int code = getConfigBean().getPropertyInt("IM_LBS_HOST_PORT", 0);
        if (code > 0) {
            imLbsHostPort = code;
        }

        return imLbsHostPort;
    }

    public static String getFriendUrl() {
        // Reads FRIEND_URL; the same read, store and return pattern repeats in each URL getter
        // below.
        String value = getConfigBean().getProperty("FRIEND_URL", null);
        if (!TextUtils.isEmpty(value)) {
            friendUrl = value;
        }

        return friendUrl;
    }


    public static String getGroupUrl() {
        // GROUP_URL and ENTITY_GROUP_URL are independent keys; setting one does not affect the
        // other's field.
        String value = getConfigBean().getProperty("GROUP_URL", null);
        if (!TextUtils.isEmpty(value)) {
            groupUrl = value;
        }

        return groupUrl;
    }


    public static String getEntityGroupUrl() {
        String value = getConfigBean().getProperty("ENTITY_GROUP_URL", null);
        if (!TextUtils.isEmpty(value)) {
            entityGroupUrl = value;
        }

        return entityGroupUrl;
    }


    public static String getPspUrl() {
        String value = getConfigBean().getProperty("PSP_URL", null);
        if (!TextUtils.isEmpty(value)) {
            pspUrl = value;
        }

        return pspUrl;
    }

    public static String getAgentUrl() {
        String value = getConfigBean().getProperty("AGENT_URL", null);
        if (!TextUtils.isEmpty(value)) {
            agentUrl = value;
        }

        return agentUrl;
    }


    public static String getHistoryMsgUrl() {
        String value = getConfigBean().getProperty("HISTORY_MSG_URL", null);
        // HISTORY_MSG_URL values are returned exactly as configured; no trailing slash is added or
        // removed.
        if (!TextUtils.isEmpty(value)) {
            historyMsgUrl = value;
        }

        return historyMsgUrl;
    }



    public static String getQrcodeLoginUrl() {
        String value = getConfigBean().getProperty("QRCODE_LOGIN_URL", null);
        if (!TextUtils.isEmpty(value)) {
            qrcodeLoginUrl = value;
        }

        return qrcodeLoginUrl;
    }


    public static String getAgentAvatarService() {
        // Returns a service name, keyed AGENT_AVATAR_SERVICE, not an address.
        String value = getConfigBean().getProperty("AGENT_AVATAR_SERVICE", null);
        if (!TextUtils.isEmpty(value)) {
            agentAvatarService = value;
        }

        return agentAvatarService;
    }


    public static String getGroupAvatarService() {
        String value = getConfigBean().getProperty("GROUP_AVATAR_SERVICE", null);
        if (!TextUtils.isEmpty(value)) {
            groupAvatarService = value;
        }

        return groupAvatarService;
    }


    /**
     * 获取通用工具服务地址
     */
    public static String getCoreToolsUrl() {
        // This getter's key is APP_MENU_URL, not a name matching coreToolsUrl; configuration must
        // use that key.
        String value = getConfigBean().getProperty("APP_MENU_URL", null);
        if (!TextUtils.isEmpty(value)) {
            coreToolsUrl = value;
        }

        return coreToolsUrl;
    }


    /**
     * 获取即时视频会议服务器地址
     */
    public static String getMeetingUrl() {
        String value = getConfigBean().getProperty("MEETING_URL", null);
        if (!TextUtils.isEmpty(value)) {
            meetingUrl = value;
        }

        return meetingUrl;
    }


    /**
     * 获取Im配置地址
     */
    public static String getImConfigUrl() {
        String value = getConfigBean().getProperty("IM_CONFIG_URL", null);
        if (!TextUtils.isEmpty(value)) {
            imConfigUrl = value;
        }

        return imConfigUrl;
    }


    public static String getImConvFileUrl() {
        String value = getConfigBean().getProperty("IM_CONV_FILE_URL", null);
        if (!TextUtils.isEmpty(value)) {
            imConvFileUrl = value;
        }

        return imConvFileUrl;
    }

    public static String getImChatService() {
        // IM_CHAT_SERVICE supplies the conversation file service name.
        String value = getConfigBean().getProperty("IM_CHAT_SERVICE", null);
        if (!TextUtils.isEmpty(value)) {
            imChatService = value;
        }

        return imChatService;
    }


    public static String getImGroupFileUrl() {
        String value = getConfigBean().getProperty("IM_GROUP_FILE_URL", null);
        if (!TextUtils.isEmpty(value)) {
            imGroupFileUrl = value;
        }

        return imGroupFileUrl;
    }


    public static String getImGroupFileService() {
        // groupAvatarService and imGroupFileService start with the same default but are overridden
        // by separate keys, so configuring one leaves the other unchanged.
        String value = getConfigBean().getProperty("IM_GROUP_FILE_SERVICE", null);
        if (!TextUtils.isEmpty(value)) {
            imGroupFileService = value;
        }

        return imGroupFileService;
    }


    public static String getGroupRoleSystemH5BaseUrl() {
        // The key is IM_GROUP_ROLE_SYSTEM_H5_URL, while IM_GROUP_LEVEL_H5_URL below feeds
        // groupLevelH5BaseUrl.
        String value = getConfigBean().getProperty("IM_GROUP_ROLE_SYSTEM_H5_URL", null);
        if (!TextUtils.isEmpty(value)) {
            groupRoleSystemH5BaseUrl = value;
        }

        return groupRoleSystemH5BaseUrl;
    }

    public static String getGroupLevelH5BaseUrl() {
        String value = getConfigBean().getProperty("IM_GROUP_LEVEL_H5_URL", null);
        if (!TextUtils.isEmpty(value)) {
            groupLevelH5BaseUrl = value;
        }

        return groupLevelH5BaseUrl;
    }


    public static String getGroupRecommendUrl() {
        // The key IM_RECOMMEND_GROUP_URL differs from the method name; only a non-empty configured
        // value replaces the stored one.
        String value = getConfigBean().getProperty("IM_RECOMMEND_GROUP_URL", null);
        if (!TextUtils.isEmpty(value)) {
            groupRecommendUrl = value;
        }

        return groupRecommendUrl;
    }


}
