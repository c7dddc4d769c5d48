package com.nd.sdp.android.module.mutual.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The study tab's saved flags, per user: whether the user's interest guidance was fetched.
 */
public class SharedPreferenceUtil {

    private static final String NAME = "ele_mf_preference";
    private static final String KEY_INTEREST_TAG = "interest_tag_";

    private final SharedPreferences mPreferences;

    public SharedPreferenceUtil(Context context) {
        mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void setInterestTagFlag(String userId, boolean hasSet) {
        mPreferences.edit().putBoolean(KEY_INTEREST_TAG + userId, hasSet).apply();
    }

    public boolean hasSetInterestTag(String userId) {
        return mPreferences.getBoolean(KEY_INTEREST_TAG + userId, false);
    }
}
