package com.nd.social.rbac.utils;

import android.content.Context;

/**
 * Keeps whether the user's resources must be fetched again at the next look.
 */
public final class SharedPreferenceUtil {

    private static final String FILE = "rbac_resource";
    private static final String KEY_FORCE_UPDATE = "force_update";

    private SharedPreferenceUtil() {
    }

    public static void saveBooleanPreference(Context context, boolean value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_FORCE_UPDATE, value).apply();
    }

    public static boolean getBooleanPreference(Context context, boolean def) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(KEY_FORCE_UPDATE, def);
    }
}
