package com.nd.setting.guide;

import android.text.TextUtils;

import com.nd.setting.models.bean.SettingCategoryItem;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the settings component's configuration turns on: the entries of the built-in pages, the
 * about page's texts and pictures, and the content service names. An entry the configuration does
 * not name keeps its default.
 */
public enum ComponentConfig {
    INSTANCE;

    private IConfigBean mConfigBean;

    private final List<SettingCategoryItem> mExtraAppSettingItems = new ArrayList<>();

    private final List<SettingCategoryItem> mExtraMoreItems = new ArrayList<>();

    /**
     * Reads the component's configuration (called when the component starts).
     */
    void load(IConfigBean configBean) {
        mConfigBean = configBean;
    }

    private boolean getBool(String key, boolean defaultValue) {
        return mConfigBean == null ? defaultValue : mConfigBean.getPropertyBool(key, defaultValue);
    }

    private String getString(String key, String defaultValue) {
        String value = mConfigBean == null ? null : mConfigBean.getProperty(key, defaultValue);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    private int getInt(String key, int defaultValue) {
        return mConfigBean == null ? defaultValue : mConfigBean.getPropertyInt(key, defaultValue);
    }

    public boolean isShowBindMobile() {
        return getBool("show_bind_mobile", false);
    }

    public boolean isShowChangePassword() {
        return getBool("show_change_password", false);
    }

    public boolean isShowHomePage() {
        return getBool("show_home_page", false);
    }

    public boolean isShowLanguage() {
        return getBool("show_language", true);
    }

    public boolean isShowShortcut() {
        return getBool("show_shortcut", true);
    }

    public boolean isShowAboutUs() {
        return getBool("show_about_us", true);
    }

    public boolean isShowInvitingFriends() {
        return getBool("show_inviting_friends", false);
    }

    public boolean isShowClearCache() {
        return getBool("show_clear_cache", true);
    }

    public boolean isShowTabConfig() {
        return getBool("show_tab_config", false);
    }

    public boolean isShowFeedback() {
        return getBool("show_feedback", false);
    }

    public boolean isShowUploadLog() {
        return getBool("show_upload_log", true);
    }

    public List<SettingCategoryItem> getExtraAppSettingItems() {
        return mExtraAppSettingItems;
    }

    public List<SettingCategoryItem> getExtraMoreItems() {
        return mExtraMoreItems;
    }

    public String getAboutUsText() {
        return getString("about_us_text", null);
    }

    public String getAboutUsCopyRight() {
        return getString("about_us_copyright", null);
    }

    public String getAboutUsCopyRightEn() {
        return getString("about_us_copyright_en", null);
    }

    /**
     * @return the drawable resource id of the about page's logo, 0 for none
     */
    public int getAboutUsLogo() {
        return getInt("about_us_logo", 0);
    }

    /**
     * @return the drawable resource id of the about page's download picture, 0 for none
     */
    public int getAboutDownloadImg() {
        return getInt("about_download_img", 0);
    }

    public String getAboutUsCommentUrl() {
        return getString("about_us_comment_url", null);
    }

    public String getAboutUsUsageUrl() {
        return getString("about_us_usage_url", null);
    }

    public String getPageSdkCsDownloadServiceName() {
        return getString("cs_mypage_service_name", null);
    }

    public String getPageSdkCsUploadLogServiceName() {
        return getString("cs_uploadlog_service_name", null);
    }
}
