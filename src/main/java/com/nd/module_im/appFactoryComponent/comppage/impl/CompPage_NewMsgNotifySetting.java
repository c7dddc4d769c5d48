package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 消息免打扰: the new-message notification settings page, and its defaults for sound and vibration.
 */
public class CompPage_NewMsgNotifySetting extends CompPage_Base {
    private static final String PAGE_NAME = "new_msg_notify_setting";
    public static final String PAGE_ID = IM_CMP_BASE + PAGE_NAME;

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void goPage(Context context, PageUri uri) {
        startPage(context, uri);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return new PageWrapper("com.nd.module_im.im.activity.ChatMsgNotifySettingActivity", uri);
    }

    /** Whether a new message vibrates unless the user set otherwise. */
    public static boolean getMessageVibrateRemind() {
        return IMComConfig.getBoolProperty(PAGE_ID, "im_message_vibrate_remind", false);
    }

    /** Whether a new message sounds unless the user set otherwise. */
    public static boolean getMessageVoiceRemind() {
        return IMComConfig.getBoolProperty(PAGE_ID, "im_message_voice_remind", false);
    }
}
