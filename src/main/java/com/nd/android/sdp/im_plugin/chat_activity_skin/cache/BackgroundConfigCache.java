/*
 * Caches a LocalBackgroundConfig as JSON in shared preferences, with one preference file per user
 * and one entry per rawTimeSeconds value. readCache and writeCache build the file and key names in
 * the same way. For example, an entry written for user "42" and 3600 goes to file
 * ChatBackgroundConfigSharePref_42 under key ChatBackgroundConfigRaw_3600, which is where
 * readCache looks for it.
 */
package com.nd.android.sdp.im_plugin.chat_activity_skin.cache;

import android.content.Context;

import com.nd.android.sdp.im_plugin.chat_activity_skin.bean.LocalBackgroundConfig;
import com.nd.android.sdp.im_plugin.chat_activity_skin.util.SkinSharedPrefs;
import com.nd.smartcan.core.restful.ClientResourceUtils;

public final class BackgroundConfigCache {

    public static LocalBackgroundConfig readCache(Context context, String userId, int rawTimeSeconds) throws Exception {
        String sp = SkinSharedPrefs.getString(context,
                "ChatBackgroundConfigSharePref_" + userId,
                "ChatBackgroundConfigRaw_" + rawTimeSeconds);
        return ClientResourceUtils.stringToObj(sp, LocalBackgroundConfig.class);
    }

    public static void writeCache(Context context, String userId, int rawTimeSeconds,
                                  LocalBackgroundConfig obj) throws Exception {
        SkinSharedPrefs.putString(context,
                "ChatBackgroundConfigSharePref_" + userId,
                "ChatBackgroundConfigRaw_" + rawTimeSeconds,
                ClientResourceUtils.turnObjectToJsonParams(obj));
    }
}
