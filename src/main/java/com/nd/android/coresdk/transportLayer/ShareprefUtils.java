/*
 * Keeps the transport layer's normal-shutdown flag in the private "transport_config" preferences
 * file, reached through a lazily created shared instance. The constructor opens the preferences
 * once and keeps a single editor that every save reuses.
 */
package com.nd.android.coresdk.transportLayer;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.imapp.fix.Hack;

public final class ShareprefUtils {
    public static final String USER_ID = "USER_ID";
    public static final String IS_NORMAL_SHUTDOWN = "IS_NORMAL_SHUTDOWN";

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private static ShareprefUtils instance = null;

    public ShareprefUtils(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can not be null");
        }
        sharedPreferences = context.getSharedPreferences("transport_config",
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The context from the
     * first call is kept, and contexts passed on later calls are ignored.
     */
    public static synchronized ShareprefUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ShareprefUtils(context);
        }
        return instance;
    }

    /**
     * Returns false when no flag has ever been saved.
     */
    public boolean isNormalShutdown() {
        return sharedPreferences
                .getBoolean(IS_NORMAL_SHUTDOWN, false);
    }

    public void saveNormalShutdown(boolean value) {
        TransportLogUtils.I("saveNormalShutdown:" + value);
        editor.putBoolean(IS_NORMAL_SHUTDOWN, value);
        // commit writes synchronously, so the value is on disk before this method returns.
        editor.commit();
    }
}
