/*
 * Holds the string identifiers this settings component shares with the app framework: its
 * component id, event names, handler method names, and keys for event data. Most events come as a
 * pair of an event name and a matching _METHOD name. The values are matched as plain strings, so
 * changing one breaks contact with any component that uses the old text. The private constructor
 * means the class is never instantiated and is used only through its static fields.
 */
package com.nd.setting.event;

import com.nd.sdp.imapp.fix.Hack;

public class EventConstant {
    /**
     *  ComponentId
     */
    public static final String COMPONENT_ID = "com.nd.social.appsetting";

    /**
     *  事件ID
     */
    public static final String SETTING_GENERAL_HANDLER = "socialSettingHandler";


    /**
     *  检查是否有新版本
     */
    public static final String EVENT_BEGIN_CHECK_NEW_VERSION =
            "cmp://com.nd.smartcan.appfactory.demo.main_component/check_new_version";
    public static final String EVENT_BEGIN_CHECK_NEW_VERSION_COMMON =
            "handler_app_update_event";


    /**
     *  方法名
     */
    public static final String EVENT_BEGIN_CHECK_NEW_VERSION_METHOD = "checkNewVersion";
    public static final String EVENT_BEGIN_CHECK_NEW_VERSION_COMMON_METHOD = "onCheckUpdateVersion";

    /**
     * 获取缓存信息
     */
    public static final String EVENT_CACHE_INFO = "event_setting_cache_info";

    /**
     *  方法名
     */
    public static final String EVENT_CACHE_INFO_METHOD = "handle_appsetting_get_cache_info";

    /**
     * 清除缓存
     */
    public static final String EVENT_CLEAR_CACHE = "event_appsettting_get_cache_info";

    /**
     * Has no paired _METHOD constant in this class, unlike the cache-info and clear-cache events
     * around it.
     */
    public static final String EVENT_UPDATE_CACHE_TEXT = "setting_event_update_cache_size_describe";

    public static final String EVENT_CLEAR_CACHE_METHOD = "onClearCache";

    /**
     *  检查版本信息回调
     */
    public static final String EVENT_CHECK_NEW_VERSION_RESULT =
            "cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version";

    /**
     *  方法名
     */
    public static final String EVENT_CHECK_NEW_VERSION_RESULT_METHOD = "onCheckNewVersionResult";

    /**
     * Event and method names for passing the count of new tabs, the same figure BadgeManager keeps
     * in newTabNum.
     */
    public static final String EVENT_SEND_NEW_TAB_COUNT = "event_send_new_tab_count";

    public static final String EVENT_SEND_NEW_TAB_COUNT_METHOD = "getNewTabCount";

    public static final String EVENT_USER_LOGIN = "setting_event_user_login";
    public static final String EVENT_USER_LOGOUT = "setting_event_user_logout";

    public static final String EVENT_LANGUAGE_FETCH = "com.nd.social.appsetting.EVENT_STATUS_FETCH_LANGUAGE";
    public static final String EVENT_LANGUAGE_FETCH_METHOD = "com.nd.social.appsetting.EVENT_STATUS_FETCH_LANGUAGE.Method";

    public static final String EVENT_APP_LANGUAGE_CHANGED = "event_app_language_changed";

    public static final String EVENT_APP_LANGUAGE_CHANGED_METHOD = "appLanguageChanged";

    public static final String EVENT_ON_ABOUT_US_CLICKED = "event_on_about_us_clicked";

    /**
     * Keys for reading values out of event data maps, not event names themselves.
     */
    public static final String DATA_KEY_STATUS = "status";

    public static final String DATA_KEY_BADGE = "badge";

    public static final String EVENT_APP_NEW_VERSION_BADGE = "com.nd.social.appsetting.EVENT_APP_NEW_VERSION_BADGE";
    public static final String EVENT_APP_NEW_VERSION_BADGE_METHOD = "onAppNewVersionBadge";
    /**
     * Key for the new-version flag carried by EVENT_APP_NEW_VERSION_BADGE.
     */
    public static final String DATA_KEY_HAS_NEW_VERSION = "have_new_version";

    public static final String EVENT_GET_CACHE_SIZE = "com.nd.social.appsetting.EVENT_GET_CACHE_SIZE";
    public static final String EVENT_GET_CACHE_SIZE_METHOD = "onGetCacheSize";

    public static final String EVENT_FETCH_APP_VERSION_NAME = "com.nd.social.appsetting.EVENT_FETCH_APP_VERSION_NAME";
    public static final String EVENT_FETCH_APP_VERSION_NAME_METHOD = "onFetchAppVersionName";

    public static final String EVENT_UPLOAD_LOG = "com.nd.social.appsetting.EVENT_UPLOAD_LOG";
    public static final String EVENT_UPLOAD_LOG_METHOD = "com.nd.social.appsetting.EVENT_UPLOAD_LOG.Method";

    /**
     * Switch states are passed as the strings "1" and "0", not as booleans, so callers compare
     * strings.
     */
    public static final String SWITCH_VALUE_OPEN = "1";
    public static final String SWITCH_VALUE_CLOSE = "0";

    /**
     * Private, so no instance can be created outside this class.
     */
    private EventConstant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
