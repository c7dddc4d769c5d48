/*
 * Reads and writes String, int, long and boolean values in SharedPreferences opened in private
 * mode. Each type has a four-argument form with an explicit file name, plus shorter overloads that
 * use the file "sp_cache". The shorter getters fill in a default: an empty string, 0, 0L or false.
 * Every put opens an editor and commits synchronously, and commit's success flag is not passed
 * back to the caller.
 */
package com.torsavio.smartbaseutils.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Holds no per-instance state, so the shared instance and any directly constructed one behave
 * identically.
 */
public class PreferencesMgr {
    private static PreferencesMgr instance = new PreferencesMgr();

    /**
     * Default file name used by every overload that takes no fileName.
     */
    private static String FILE_NAME = "sp_cache";

    public PreferencesMgr() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PreferencesMgr getInstance() {
        if (instance == null) {
            instance = new PreferencesMgr();
        }
        return instance;
    }

    public String getString(Context context, String fileName, String key, String defaultValue) {
        // Reading a key that was stored as another type makes SharedPreferences throw
        // ClassCastException. The same holds for the int, long and boolean getters.
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    public String getString(Context context, String key) {
        return getString(context, FILE_NAME, key, "");
    }

    public String getString(Context context, String key, String defaultValue) {
        return getString(context, FILE_NAME, key, defaultValue);
    }

    public void putString(Context context, String key, String value) {

        putString(context, FILE_NAME, key, value);

    }

    public void putString(Context context, String fileName, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit blocks the calling thread until the write finishes, so calling it on the main
        // thread does disk I/O there. The same applies to every put below.
        editor.commit();

    }

    public int getInt(Context context, String fileName, String key, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultValue);
    }

    public int getInt(Context context, String key) {
        return getInt(context, FILE_NAME, key, 0);
    }

    public int getInt(Context context, String key, int defaultValue) {
        return getInt(context, FILE_NAME, key, defaultValue);
    }

    public void putInt(Context context, String key, int value) {

        putInt(context, FILE_NAME, key, value);

    }

    public void putInt(Context context, String fileName, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();

    }

    public long getLong(Context context, String fileName, String key, long defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getLong(key, defaultValue);
    }

    public long getLong(Context context, String key) {
        // Missing keys read as 0L here and as 0 in getInt.
        return getLong(context, FILE_NAME, key, 0l);
    }

    public long getLong(Context context, String key, long defaultValue) {
        return getLong(context, FILE_NAME, key, defaultValue);
    }

    public void putLong(Context context, String key, long value) {

        putLong(context, FILE_NAME, key, value);

    }

    public void putLong(Context context, String fileName, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();

    }

    public boolean getBoolean(Context context, String fileName, String key, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    public boolean getBoolean(Context context, String key) {
        // Missing keys read as false unless a default is passed.
        return getBoolean(context, FILE_NAME, key, false);
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getBoolean(context, FILE_NAME, key, defaultValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        putBoolean(context, FILE_NAME, key, value);

    }

    /**
     * Storing under an existing key overwrites it even if the old value had another type.
     */
    public void putBoolean(Context context, String fileName, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();

    }


}
