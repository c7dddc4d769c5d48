package com.sdp.nd.social.settingui;

import com.nd.smartcan.appfactory.AppFactory;

import java.util.Map;

/**
 * Names of the languages the app supports, as its configuration displays them.
 */
public final class LanguageManager2 {

    private static final LanguageManager2 INSTANCE = new LanguageManager2();

    private LanguageManager2() {
    }

    public static LanguageManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * @return the display name of the language ("zh-CN" gives its configured display), else the
     * language type itself
     */
    public String getLanguageName(String languageType) {
        Map<String, Object> languages = AppFactory.instance().getAppSupportedLanguagesMap();
        Object display = languages == null ? null : languages.get(languageType);
        return display == null ? languageType : display.toString();
    }
}
