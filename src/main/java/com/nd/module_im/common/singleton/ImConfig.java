/*
 * Lazily created singleton bound to one SharedPreferences file per user, named PREFIX plus the
 * current user URI. It stores the quick-reply language, a quick-reply init flag, a phone-privilege
 * flag and a privilege refresh time. Context, user and file are fixed when the instance is built,
 * so after the current user changes, clearInstance is needed for the next getInstance to open the
 * new user's file. The language is cached in a field, and every setter commits synchronously.
 */
package com.nd.module_im.common.singleton;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * IM配置的单例类
 * 可通过该单例获取SharedPreferences中的信息
 */
public final class ImConfig {

    private Context context;
    private String userUri;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    //当前使用的语言
    private String language;

    private static ImConfig instance = null;

    public static String PREFIX = "IM_CONFIG_";

    public static String DEFAULT_LANGUAGE_KEY = "DEFAULT_QUICK_REPLY_LANGUAGE";

    public static String QUICK_REPLY_INIT_KEY = PREFIX + "KEY_QUICK_REPLY_INIT";

    public static String HAS_PHONE_PRIVILEGE_KEY = PREFIX + "KEY_HAS_PHONE_PRIVILEGE";

    public static String PRIVILEGE_UPDATE_TIME_KEY = PREFIX + "KEY_PRIVILEGE_UPDATETIME";

    public static ImConfig getInstance() {
        if (instance == null) {
            instance = new ImConfig();
        }
        return instance;
    }

    private ImConfig() {
        // With no global context the constructor returns early, leaving preferences and editor
        // null. This object is still cached until clearInstance runs.
        if (IMGlobalVariable.getContext() == null) {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
            return;
        }
        context = IMGlobalVariable.getContext();
        userUri = IMGlobalVariable.getCurrentUri();
        preferences = context.getSharedPreferences(PREFIX + userUri, Context.MODE_PRIVATE);
        editor = preferences.edit();
        // An empty or missing value means no language has been stored yet. The current system
        // language is then written back, so later reads stay fixed even if the system language
        // changes.
        language = preferences.getString(DEFAULT_LANGUAGE_KEY, "");
        if (TextUtils.isEmpty(language)) {
            language = CommonUtils.getCurrSysLanguage();
            editor.putString(DEFAULT_LANGUAGE_KEY, language);
            editor.commit();
        }
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        // The cached field is updated before the commit, so getLanguage reflects the new value
        // even if the write fails.
        this.language = language;
        editor.putString(DEFAULT_LANGUAGE_KEY, this.language);
        editor.commit();
    }

    /**
     * Stores whatever the system language is at this moment, replacing any language chosen
     * earlier.
     */
    public void resetLanguage() {
        setLanguage(CommonUtils.getCurrSysLanguage());
    }

    /**
     * 是否已初始化常用语
     */
    public boolean isQuickReplyInit() {
        return preferences.getBoolean(QUICK_REPLY_INIT_KEY, false);
    }

    /**
     * 设置常用语初始化状态
     */
    public void setQuickReplyInit(boolean init) {
        editor.putBoolean(QUICK_REPLY_INIT_KEY, init);
        editor.commit();
    }

    /**
     * 是否已设置手机权限
     */
    public void setHasPhonePrivilege(boolean hasPrivilege) {
        editor.putBoolean(HAS_PHONE_PRIVILEGE_KEY, hasPrivilege);
        editor.commit();
    }

    public boolean hasPhonePrivilege() {
        return preferences.getBoolean(HAS_PHONE_PRIVILEGE_KEY, false);
    }

    /**
     * 设置单次权限刷新时间
     */
    public void setPrivilegeUpdateTime(long timeMillis) {
        editor.putLong(PRIVILEGE_UPDATE_TIME_KEY, timeMillis);
        editor.commit();
    }

    /**
     * 获取单次权限刷新时间
     */
    public long getPrivilegeUpdateTime() {
        // Returns 0 when no refresh time has ever been stored.
        return preferences.getLong(PRIVILEGE_UPDATE_TIME_KEY, 0);
    }

    /**
     * Drops the static instance; the next getInstance re-reads the global context and user URI.
     */
    public void clearInstance() {
        instance = null;
    }
}
