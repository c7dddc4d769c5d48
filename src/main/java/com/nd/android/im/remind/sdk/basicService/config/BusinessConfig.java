package com.nd.android.im.remind.sdk.basicService.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.smartcan.accountclient.UCManager;

/**
 * The remind SDK's settings: the application context, the remind server's address (the remind
 * component's REMIND_CONFIG_API_BASE_URL_API), the current user, and, per user, the update time
 * of the last alarm synchronized.
 */
public class BusinessConfig {

    /** The size of a page read from the server. */
    public static final int PageSize = 20;
    /** How long after its remind time a running alarm counts as expired, in milliseconds. */
    public static final long Alarm_EXPIRE_DELAY = 60 * 60 * 1000L;
    /** How long a "don't ask again" about a user holds, in milliseconds. */
    public static final long RECENT_EXPIRE = 7 * 24 * 60 * 60 * 1000L;

    private static final String PREFERENCES = "remind_config";
    private static final String KEY_LAST_ALARM_UPDATE_TIME = "last_alarm_update_time_";

    private static final BusinessConfig sInstance = new BusinessConfig();

    private Context mContext;
    private String mBaseUrl = "";

    public static BusinessConfig getInstance() {
        return sInstance;
    }

    public void init(Context pContext, String pBaseUrl) {
        mContext = pContext.getApplicationContext();
        mBaseUrl = pBaseUrl == null ? "" : pBaseUrl;
    }

    public Context getContext() {
        return mContext;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    /** The current user's id, 0 without one. */
    public long getUserID() {
        return UCManager.getInstance().getCurrentUserId();
    }

    public long getLastAlarmUpdateTime() {
        return getPreferences().getLong(KEY_LAST_ALARM_UPDATE_TIME + getUserID(), 0);
    }

    public void setLastAlarmUpdateTime(long pTime) {
        getPreferences().edit().putLong(KEY_LAST_ALARM_UPDATE_TIME + getUserID(), pTime).apply();
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
