// Stand-in for Tumblr's "remember" library (com.tumblr.remember), which no registry serves: an
// in-memory cache written through to SharedPreferences. Only the members the code calls.
package com.tumblr.remember;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Remember {

    private static volatile SharedPreferences sPreferences;
    private static final Map<String, Object> sValues = new ConcurrentHashMap<>();

    private Remember() {
    }

    /** Opens the named preferences file and loads what it holds; later calls replace it. */
    public static synchronized void init(Context context, String sharedPrefsName) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        sValues.clear();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getValue() != null) {
                sValues.put(entry.getKey(), entry.getValue());
            }
        }
        sPreferences = preferences;
    }

    public static boolean isInit() {
        return sPreferences != null;
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static void putInt(String key, int value) {
        put(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static String getString(String key, String fallback) {
        return get(key, fallback, String.class);
    }

    public static int getInt(String key, int fallback) {
        return get(key, fallback, Integer.class);
    }

    public static boolean getBoolean(String key, boolean fallback) {
        return get(key, fallback, Boolean.class);
    }

    public static void remove(String key) {
        sValues.remove(key);
        preferences().edit().remove(key).apply();
    }

    private static void put(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        sValues.put(key, value);
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putBoolean(key, (Boolean) value);
        }
        editor.apply();
    }

    private static <T> T get(String key, T fallback, Class<T> type) {
        preferences();
        Object value = sValues.get(key);
        return type.isInstance(value) ? type.cast(value) : fallback;
    }

    private static SharedPreferences preferences() {
        SharedPreferences preferences = sPreferences;
        if (preferences == null) {
            throw new IllegalStateException("Remember.init() has not been called");
        }
        return preferences;
    }
}
