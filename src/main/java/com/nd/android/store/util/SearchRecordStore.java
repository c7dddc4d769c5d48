package com.nd.android.store.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's small local store: texts by key (the wallet's currency configuration) and the search
 * words of a search page, kept in the shop's preferences.
 */
public class SearchRecordStore {

    private static SearchRecordStore sInstance;
    private final SharedPreferences mPreferences;

    private SearchRecordStore(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences("social_shop_records", Context.MODE_PRIVATE);
    }

    public static synchronized SearchRecordStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SearchRecordStore(context);
        }
        return sInstance;
    }

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String get(String key) {
        return mPreferences.getString(key, null);
    }

    /** The words saved under the key, in their order; null when none were saved. */
    public ArrayList<String> getRecords(String key) {
        String text = get(key);
        if (text == null) {
            return null;
        }
        ArrayList<String> records = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                records.add(array.getString(i));
            }
        } catch (JSONException e) {
            return null;
        }
        return records;
    }

    public void saveRecords(String key, List<String> records) {
        put(key, new JSONArray(records).toString());
    }
}
