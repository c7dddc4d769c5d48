package com.nd.hy.android.commons.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;

/**
 * A key-value cache kept in one SharedPreferences file: each value is stored as JSON and read
 * back as the value class.
 */
public class SharedPrefCache<K, V> {

    private final SharedPreferences mPrefs;
    private final Class<V> mValueClass;

    public SharedPrefCache(Context context, String name, Class<V> valueClass) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        mValueClass = valueClass;
    }

    public V get(K key) {
        return get(key, null);
    }

    public V get(K key, V defaultValue) {
        String json = mPrefs.getString(String.valueOf(key), null);
        if (json == null) {
            return defaultValue;
        }
        try {
            return ObjectMapperUtils.getMapperInstance().readValue(json, mValueClass);
        } catch (Exception e) {
            Log.w("SharedPrefCache", "can't read " + key, e);
            return defaultValue;
        }
    }

    public void put(K key, V value) {
        try {
            mPrefs.edit().putString(String.valueOf(key),
                    ObjectMapperUtils.getMapperInstance().writeValueAsString(value)).apply();
        } catch (Exception e) {
            Log.w("SharedPrefCache", "can't write " + key, e);
        }
    }

    public void remove(K key) {
        mPrefs.edit().remove(String.valueOf(key)).apply();
    }

    public void clear() {
        mPrefs.edit().clear().apply();
    }
}
