package com.nd.setting.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.setting.models.bean.SettingPageIdentifier;
import com.nd.setting.module.about.SettingAboutActivity;
import com.nd.setting.module.language.LanguageActivity;
import com.nd.setting.module.log.view.UploadLogActivity;
import com.nd.setting.module.setting.view.SettingActivity;
import com.nd.setting.module.shortcut.view.ShortcutListActivity;
import com.nd.setting.module.versionhistory.VersionResumeActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * The pages of the settings component (cmp://com.nd.social.appsetting/NAME) and the activities
 * that show them; the built-in sub pages open the settings list with their page name.
 */
public enum ComponentPageFactory {
    INSTANCE;

    public static final String CMP_URL_TAB_DESIGN = "cmp://com.nd.social.appsetting/tab_design";

    static final String KEY_TITLE = "SETTING.INTENT_KEY_TITLE";

    static final String KEY_PAGE_IDENTIFIER = "SETTING.INTENT_KEY_PAGE_IDENTIFIER";

    private static final String URI_PREFIX = "cmp://com.nd.social.appsetting/";

    public void goPage(Context context, String url) {
        AppFactory.instance().goPage(context, url);
    }

    /**
     * @return true for a built-in sub page of the settings list, whose title goes with its uri
     */
    public boolean isSettingPage(String uri) {
        return getSubPageName(pageNameOf(uri)) != null;
    }

    /**
     * @return the intent that shows the page, null for a page this component doesn't have
     */
    Intent getIntent(Context context, PageUri pageUri) {
        String pageName = pageUri.getPageName();
        Class<? extends Activity> activity = getActivity(pageName);
        if (activity == null) {
            return null;
        }
        Intent intent = new Intent(context, activity);
        String title = pageUri.getParam() == null ? null : pageUri.getParam().get("title");
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(KEY_TITLE, Uri.decode(title));
        }
        String subPage = getSubPageName(pageName);
        if (subPage != null) {
            intent.putExtra(KEY_PAGE_IDENTIFIER, new SettingPageIdentifier(subPage, null));
        }
        return intent;
    }

    Class<? extends Activity> getActivity(String pageName) {
        if (pageName == null) {
            return null;
        }
        if (getSubPageName(pageName) != null) {
            return SettingActivity.class;
        }
        switch (pageName) {
            case "appsetting":
                return SettingActivity.class;
            case "aboutUs":
                return SettingAboutActivity.class;
            case "historyVersion":
                return VersionResumeActivity.class;
            case "upload_log":
                return UploadLogActivity.class;
            case "shortcuts":
                return ShortcutListActivity.class;
            case "language":
            case "changeLanguage":
                return LanguageActivity.class;
            default:
                return null;
        }
    }

    private static String pageNameOf(String uri) {
        if (uri == null || !uri.startsWith(URI_PREFIX)) {
            return null;
        }
        String name = uri.substring(URI_PREFIX.length());
        int query = name.indexOf('?');
        return query < 0 ? name : name.substring(0, query);
    }

    private static String getSubPageName(String pageName) {
        if (pageName == null) {
            return null;
        }
        switch (pageName) {
            case "general_settings":
                return "com.nd.social.appsetting.PAGE_NAME_INTERNAL_GENERAL_SETTINGS";
            case "account_security":
                return "com.nd.social.appsetting.PAGE_NAME_INTERNAL_ACCOUNT_SECURITY";
            case "app_management":
                return "com.nd.social.appsetting.PAGE_NAME_INTERNAL_APP_MANAGEMENT";
            case "help_feedback":
                return "com.nd.social.appsetting.PAGE_NAME_INTERNAL_HELP_AND_FEEDBACK";
            default:
                return null;
        }
    }
}
