/*
 * Reads and writes String and long values in the app-private SharedPreferences file named
 * "Preferences". Every method opens that same file, so a value set by setString or setLong is read
 * back by getString or getLong under the same key.
 */
package com.nd.cloud.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.sdp.imapp.fix.Hack;

public class PreferencesUtil {

    public PreferencesUtil() {
        if (Boolean.FALSE) {
            Hack.class.toString();
        }
    }

    public static final void remove(final Context ctx, String name) {
        SharedPreferences prefs = ctx.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread before returning.
        prefs.edit().remove(name).commit();
    }

    public static final long getLong(final Context ctx, String name) {
        // A missing key reads as 0.
        return getLong(ctx, name, 0l);
    }

    /**
     * SharedPreferences.getLong throws ClassCastException if the key holds a value of another
     * type, such as a String written by setString.
     */
    public static final long getLong(final Context ctx, String name, long value) {
        SharedPreferences prefs = ctx.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        return prefs.getLong(name, value);
    }

    public static final String getString(final Context ctx, String name) {
        // A missing key reads as null.
        return getString(ctx, name, null);
    }

    public static final String getString(final Context ctx, String name, String defValue) {
        SharedPreferences prefs = ctx.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        return prefs.getString(name, defValue);
    }


    public static final void setString(final Context ctx, String name, String value) {
        SharedPreferences prefs = ctx.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        // commit() blocks until the value is on disk, so a read right after returns it.
        prefs.edit().putString(name, value).commit();
    }

    public static final void setLong(final Context ctx, String name, long value) {
        SharedPreferences prefs = ctx.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        prefs.edit().putLong(name, value).commit();
    }
}
