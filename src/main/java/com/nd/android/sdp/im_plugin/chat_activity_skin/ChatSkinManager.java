package com.nd.android.sdp.im_plugin.chat_activity_skin;

import android.content.Context;
import android.util.Log;

import com.nd.android.sdp.im_plugin.chat_activity_skin.bean.BackgroundConfig;
import com.nd.android.sdp.im_plugin.chat_activity_skin.bean.LocalBackgroundConfig;
import com.nd.android.sdp.im_plugin.chat_activity_skin.cache.BackgroundConfigCache;
import com.nd.android.sdp.im_plugin.chat_activity_skin.service.BackgroundConfigLoader;
import com.nd.android.sdp.im_plugin_sdk.chat_activity_skin_plugin.ChatBackgroundConfig;
import com.nd.sdp.imapp.fix.Hack;

/**
 * The signed-in user's chat page backgrounds (birth, holiday, friend): the copy this device keeps
 * for the user, else the chat background server's offer, which becomes that copy; the user's
 * switches change the copy.
 */
public enum ChatSkinManager {
    INSTANCE;

    private static final String TAG = "ChatSkinManager";
    /** How many backgrounds are asked of the server, and the key of the user's copy. */
    private static final int CONFIG_LIMIT = 20;
    private static final String TYPE_BIRTH = "birth";
    private static final String TYPE_HOLIDAY = "holiday";
    private static final String TYPE_FRIEND = "friend";

    /** None on while no user is signed in. */
    private volatile LocalBackgroundConfig mConfig = new LocalBackgroundConfig();

    ChatSkinManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The user's backgrounds, at their login; it may ask the server, so not on the main thread. The IM
     * may call it twice at a login (its start and the login event); one at a time, the second finds
     * the first's copy, and a switch turned meanwhile is not lost.
     */
    public synchronized void loadConfig(Context context, String userId) {
        LocalBackgroundConfig config;
        try {
            config = BackgroundConfigCache.readCache(context, userId, CONFIG_LIMIT);
        } catch (Exception e) {
            // no copy kept for the user yet
            config = null;
        }
        if (config == null) {
            config = new LocalBackgroundConfig();
            try {
                for (BackgroundConfig.Item item : BackgroundConfigLoader.loadBackgroundConfig(CONFIG_LIMIT).getItems()) {
                    if (TYPE_BIRTH.equals(item.getType())) {
                        config.setBirthSet(item.isEnable());
                    } else if (TYPE_HOLIDAY.equals(item.getType())) {
                        config.setHolidaySet(item.isEnable());
                    } else if (TYPE_FRIEND.equals(item.getType())) {
                        config.setFriendSet(item.isEnable());
                    }
                }
                BackgroundConfigCache.writeCache(context, userId, CONFIG_LIMIT, config);
            } catch (Exception e) {
                // none on, and the server is asked again at the next login
                Log.w(TAG, "background configs: " + e.getMessage());
            }
        }
        mConfig = config;
    }

    /** At the log-out: none on. */
    public synchronized void clearConfig() {
        mConfig = new LocalBackgroundConfig();
    }

    public ChatBackgroundConfig getConfig() {
        ChatBackgroundConfig config = new ChatBackgroundConfig();
        config.setBirthSet(mConfig.isBirthSet());
        config.setHolidySet(mConfig.isHolidaySet());
        config.setFriendSet(mConfig.isFriendSet());
        return config;
    }

    public synchronized void setBirthSet(Context context, String userId, boolean set) {
        mConfig.setBirthSet(set);
        save(context, userId);
    }

    public synchronized void setHolidaySet(Context context, String userId, boolean set) {
        mConfig.setHolidaySet(set);
        save(context, userId);
    }

    public synchronized void setFriendSet(Context context, String userId, boolean set) {
        mConfig.setFriendSet(set);
        save(context, userId);
    }

    private void save(Context context, String userId) {
        try {
            BackgroundConfigCache.writeCache(context, userId, CONFIG_LIMIT, mConfig);
        } catch (Exception e) {
            Log.w(TAG, "save background config: " + e.getMessage());
        }
    }
}
