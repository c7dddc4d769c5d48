/*
 * Holds the string keys, event names and addresses that the update module shares: configuration
 * and environment keys, download, retry and exit event names, the main-component version-check
 * address and its result key, a broadcast action, and the module name for exception reports. The
 * String fields are static final and set from literals, so Java inlines them into the code that
 * uses them, and callers must be recompiled to see a changed value.
 */
package com.nd.android.common.update.utils;

import com.nd.sdp.imapp.fix.Hack;

public final class Constant {

    /**
     * Apf私有部署测试安全模式的key
     */
    public static final String Apf_Private_Test_Safe_Mode = "apf-private-test-safe-mode";


    /**
     * 检查版本更新的网络请求地址
     */
    public static final String VERSION_URL = "version_url";

    public static final String PATCH_NEWAPK_PATH = "newApkPath";

    public static final String MSG_RemoteUrl = "remoteUrl";

    /**
     * 强制更新/不强制更新下载事件调用
     */
    public static final String DOWN_EVENT_FORCEUPDATE = "forceUpdate";

    /**
     * Non-forced counterpart of DOWN_EVENT_FORCEUPDATE above.
     */
    public static final String DOWN_EVENT_DEFAULTUPDATE = "defaultUpdate";

    /**
     * 重新下载的事件调用
     */
    public static final String DOWNLOAD_EVENT_RETRY = "retryDownload";

    /**
     * 退出应用程序
     */
    public static final String EVENT_EXIT_APPLICATION = "event_exit_application";

    /**
     * UI下载事件处理当前可使用下载方式
     */
    public static final String KEY_UI_DOWN_EVENT = "ui_click_event";

    /**
     * KEY (如果用户设置了下次不再提醒相关),返回相关下次提醒的时间戳
     */
    public static final String KEY_NEXT_UPDATE_TIMEMILLIS = "next_update_timeMillis";

    /**
     * KEY(如果用户设置了下次不再提醒相关),返回不再提醒多少间隔
     */
    public static final String KEY_DONT_REMIND_UPDATE_INTERVAL = "dont_remind_update_interval";

    /**
     * {@deprecated 默认的更新接口URL, 请尽量不要使用.}
     */
    @Deprecated
    public static final String DEFAULT_UPDATE_HOST = "http://update-portal.example/client";

    /**
     * Holds the same string as CONFIG_ENV_CLIENT, so both names refer to the same entry.
     */
    public static final String ENV_CLIENT_KEY = "env_client";

    public static final String UPDATE_HOST = "update_host";

    public static final String CONFIG_ENV_CLIENT = "env_client";

    public static final String CONFIG_STAGE = "stage";

    public static final String SHOW_DIALOG_NEXT_TIME = "show_dialog_next_time";

    public static final String KEY_DOWNLOAD_FAILED_REASON = "DownloadFailedResult";


    /**
     * 插件更新地址
     */
    public static final String CHECK_UPDATE_VERSION = "cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version";

    /**
     * 插件的boolean检查更新返回值的key
     * value类型为 boolean
     */
    public static final String CHECK_UPDATE_VERSION_BOOL_RESULT = "have_new_version";

    /**
     * 插件——主模块的key
     */
    public static final String KEY_MAIN_COMPONENT="com.nd.smartcan.appfactory.demo.main_component";

    /**
     * 更新自己的广播监听
     */
    public static final String ACTION_UPDATE_DOWNLOAD = "com.nd.android.common.update.intent.action.ACTION_FORCE_UPDATE";

    /**
     * 异常上报的模块名
     */
    public static final String EXCEPTION_MODULE = "sdp-common-update";

    /**
     * The constructor is public, so instances can be created even though the class has only
     * constants; the Boolean.FALSE branch never runs.
     */
    public Constant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
