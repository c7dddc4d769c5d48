/*
 * A SettingPage subtype for shortcut pages that adds no state; IShortcutServiceImpl fills it
 * through assembleSettingPage.
 */
package com.nd.setting.models.bean;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 快捷方式配置信息
 *
 */
public class ShortcutInfo extends SettingPage {

    public ShortcutInfo() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
