package com.nd.android.sdp.im_plugin_sdk.chat_activity_skin_plugin;

import android.content.Context;

/**
 * The chat page skin plug-in: the backgrounds of the chat page and their settings page.
 */
public interface IChatActivitySkinFunction {
    /** Told by the plug-in when a skin is to be loaded. */
    interface IIMCallback {
        void loadSkin(String skinPath);
    }

    void addCallback(IIMCallback callback);

    /** The skin at the path has been loaded. */
    void onLoadSkinSuccess(String skinPath);

    ChatBackgroundConfig getChatBackgroundConfig();

    void startConfigActivity(Context context);

    void onAfterInit();

    void onLoginEvent();

    void onLogoutEvent();
}
