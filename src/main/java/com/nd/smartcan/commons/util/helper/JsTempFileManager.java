package com.nd.smartcan.commons.util.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Hands pages an id (uuid) for a local file instead of its path, and finds the path again.
 * The pairs are kept in preferences, so they outlive the page.
 */
public final class JsTempFileManager {

    private static final String PREFS = "js_temp_file_manager";
    private static final JsTempFileManager INSTANCE = new JsTempFileManager();

    private SharedPreferences mPreferences;

    private JsTempFileManager() {
    }

    public static JsTempFileManager instance() {
        return INSTANCE;
    }

    public synchronized void initSharedPreferences(Context context) {
        if (mPreferences == null && context != null) {
            mPreferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }

    private SharedPreferences prefs() {
        if (mPreferences == null) {
            initSharedPreferences(com.nd.smartcan.frame.util.AppContextUtils.getContext());
        }
        return mPreferences;
    }

    /** The id of the file path (the one it already has, if any). */
    public String getUUid(String path) {
        return getUUid(path, false);
    }

    /** The id of the file path; a temporary file (a copy made for the page) always gets a new id. */
    public synchronized String getUUid(String path, boolean temporary) {
        SharedPreferences prefs = prefs();
        if (!temporary) {
            String known = prefs.getString("path:" + path, null);
            if (known != null) {
                return known;
            }
        }
        String uuid = UUID.randomUUID().toString();
        prefs.edit().putString("uuid:" + uuid, path).putString("path:" + path, uuid).apply();
        return uuid;
    }

    /** The file path of the id, null when the id is unknown. */
    public synchronized String getFilePathByUUid(String uuid) {
        return prefs().getString("uuid:" + uuid, null);
    }
}
