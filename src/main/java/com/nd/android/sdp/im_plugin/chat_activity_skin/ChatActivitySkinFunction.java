package com.nd.android.sdp.im_plugin.chat_activity_skin;

import android.content.Context;
import android.util.Log;

import com.nd.android.sdp.im_plugin.chat_activity_skin.activity.ChatBackgroundConfigActivity;
import com.nd.android.sdp.im_plugin_sdk.chat_activity_skin_plugin.ChatBackgroundConfig;
import com.nd.android.sdp.im_plugin_sdk.chat_activity_skin_plugin.IChatActivitySkinFunction;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat page skin plug-in, which the IM finds by this name (PluginFunctions): the signed-in
 * user's chat page backgrounds, which the chat page's themes ask for, and their settings page.
 */
public class ChatActivitySkinFunction implements IChatActivitySkinFunction {
    private static final String TAG = "ChatActivitySkin";

    private final List<IIMCallback> mCallbacks = new CopyOnWriteArrayList<>();

    public ChatActivitySkinFunction() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void addCallback(IIMCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void onLoadSkinSuccess(String skinPath) {
        Log.d(TAG, "skin loaded: " + skinPath);
    }

    @Override
    public ChatBackgroundConfig getChatBackgroundConfig() {
        return ChatSkinManager.INSTANCE.getConfig();
    }

    @Override
    public void startConfigActivity(Context context) {
        ChatBackgroundConfigActivity.start(context);
    }

    /** The IM has started (on a worker): the backgrounds of a user still signed in from before. */
    @Override
    public void onAfterInit() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        if (user != null) {
            loadConfig(user.getUser().getUid());
        }
    }

    /** A user has signed in (the IM tells it on a worker). */
    @Override
    public void onLoginEvent() {
        loadConfig(UCManager.getInstance().getCurrentUserId());
    }

    @Override
    public void onLogoutEvent() {
        mCallbacks.clear();
        ChatSkinManager.INSTANCE.clearConfig();
    }

    private static void loadConfig(long uid) {
        ChatSkinManager.INSTANCE.loadConfig(AppFactory.instance().getApplicationContext(), "" + uid);
    }
}
