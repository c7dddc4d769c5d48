package com.nd.sdp.uc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the UC component remembers between starts (shared preferences): the last account and
 * user id, auto login, the organisation names and the chosen organisation.
 */
public final class PreferencesConfig {
    private static final String NAME = "uc_component_config";
    private static volatile PreferencesConfig instance;

    private final SharedPreferences preferences;

    private PreferencesConfig(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static PreferencesConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferencesConfig.class) {
                if (instance == null) {
                    instance = new PreferencesConfig(context);
                }
            }
        }
        return instance;
    }

    public String getAccount(String defValue) {
        return preferences.getString("account", defValue);
    }

    public void setAccount(String account) {
        preferences.edit().putString("account", account).apply();
    }

    public long getUId() {
        return preferences.getLong("uid", 0);
    }

    public void setUId(long uid) {
        preferences.edit().putLong("uid", uid).apply();
    }

    public boolean isAutoLogin() {
        return isAutoLogin(false);
    }

    public boolean isAutoLogin(boolean defValue) {
        return preferences.getBoolean("auto_login", defValue);
    }

    public void setAutoLogin(boolean autoLogin) {
        preferences.edit().putBoolean("auto_login", autoLogin).apply();
    }

    public String getOrgName() {
        return preferences.getString("org_name", "");
    }

    public void setOrgName(String orgName) {
        preferences.edit().putString("org_name", orgName).apply();
    }

    public String getVOrgName() {
        return preferences.getString("vorg_name", "");
    }

    public void setVOrgName(String vOrgName) {
        preferences.edit().putString("vorg_name", vOrgName).apply();
    }

    public String getChooseOrgName() {
        return preferences.getString("choose_org_name", "");
    }

    public void setChooseOrgName(String name) {
        preferences.edit().putString("choose_org_name", name).apply();
    }

    public String getChooseOrgFullName() {
        return preferences.getString("choose_org_full_name", "");
    }

    public void setChooseOrgFullName(String name) {
        preferences.edit().putString("choose_org_full_name", name).apply();
    }

    public String getUserItems() {
        return preferences.getString("user_items", "");
    }

    public void setUserItems(String userItems) {
        preferences.edit().putString("user_items", userItems).apply();
    }

    public boolean isLoginThirdPlatform() {
        return preferences.getBoolean("login_third_platform", false);
    }

    public void setLoginThirdPlatform(boolean loginThirdPlatform) {
        preferences.edit().putBoolean("login_third_platform", loginThirdPlatform).apply();
    }
}
