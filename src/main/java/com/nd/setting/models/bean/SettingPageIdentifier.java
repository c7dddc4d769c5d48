/*
 * Names a settings page plus an optional locale; the no-arg constructor targets the root page
 * default_Android with a null locale.
 */
package com.nd.setting.models.bean;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 配置项页面标识
 *
 */
public class SettingPageIdentifier implements Serializable {

    public static final String PLATFORM = "Android";
    private static final String ROOT_PAGE_NAME = "default_" + PLATFORM;

    private String name;
    /**
     * Left null by the no-arg constructor, and fetchSettingPage then omits the locale parameter.
     */
    private String locale;

    public SettingPageIdentifier() {
        name = ROOT_PAGE_NAME;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @param name 页面名称（不带后缀）
     * @param locale 语言标识
     */
    public SettingPageIdentifier(String name, String locale) {
        this.name = name;
        this.locale = locale;
    }

    public String getName() {
        return name;
    }

    public String getLocale() {
        return locale;
    }

    /**
     * True for any instance whose name equals default_Android, including one built through the
     * two-argument constructor.
     */
    public boolean isRootPage() {
        return ROOT_PAGE_NAME.equals(name);
    }
}
