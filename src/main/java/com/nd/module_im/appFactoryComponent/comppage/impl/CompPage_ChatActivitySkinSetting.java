/*
 * Handler for the "chat_background_setting" page. goPage opens the skin plugin's configuration
 * screen through PluginFunctions, but only when a context is given and the plugin function is
 * available; otherwise it does nothing. getPage names the plugin's background configuration
 * Activity.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.android.sdp.im_plugin_sdk.chat_activity_skin_plugin.IChatActivitySkinFunction;
import com.nd.module_im.chatintimacy.PluginFunctions;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class CompPage_ChatActivitySkinSetting extends CompPage_Base{
    private static final String PAGE_SETTING = "chat_background_setting";

    @Override
    public String getPageName() {
        return PAGE_SETTING;
    }

    @Override
    public void goPage(Context context, PageUri uri) {
        if (context == null) {
            return;
        }
        IChatActivitySkinFunction chatActivitySkinFunction = PluginFunctions.getChatActivitySkinFunction();
        // With no skin function the request is dropped without any message, unlike the factory,
        // which shows a toast for unknown pages.
        if (chatActivitySkinFunction != null) {
            chatActivitySkinFunction.startConfigActivity(context);
        }
    }

    @Override
    public PageWrapper getPage(Context applicationContext, PageUri uri) {
        return new PageWrapper("com.nd.android.sdp.im_plugin.chat_activity_skin.activity.ChatBackgroundConfigActivity", null);
    }
}
