/*
 * Static helpers that read and write values in a named private SharedPreferences file, where the
 * file name is passed on every call. Most methods first check for a null context or an empty name:
 * saves then do nothing, and string and long reads return "" or 0. Every write uses commit(),
 * which writes to disk synchronously. Objects are stored as strings by running Java serialization
 * and then Base64 encoding, and getObjectPreference reverses this.
 */
package com.nd.android.censorsdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SharedPreferenceUtil {

    /**
     * Returns null when the guard fails, so callers repeat the same guard before dereferencing.
     */
    private static SharedPreferences getSharedPreference(Context context, String name) {
        if (context != null && !TextUtils.isEmpty(name)) {
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return null;
    }

    private static Editor getEditor(Context context, String name) {
        if (context != null && !TextUtils.isEmpty(name)) {
            SharedPreferences sp = getSharedPreference(context, name);
            return sp.edit();
        }
        return null;
    }

    /**
     * The boolean that commit() returns is ignored, so a failed disk write goes unreported.
     */
    public static void saveStringPreference(Context context, String name, final String key, final String value) {
        if (context != null && !TextUtils.isEmpty(name)) {
            Editor editor = getEditor(context, name);
            editor.putString(key, value);
            editor.commit();
        }
    }

    public static void saveLongPreference(Context context, String name, final String key, final long value) {
        if (context != null && !TextUtils.isEmpty(name)) {
            Editor editor = getEditor(context, name);
            editor.putLong(key, value);
            editor.commit();
        }
    }

    /**
     * A missing key and a failed guard both yield "", so callers cannot tell them apart from a
     * stored empty string.
     */
    public static String getStringPreference(Context context, String name, final String key) {
        if (context != null && !TextUtils.isEmpty(name)) {
            SharedPreferences sp = getSharedPreference(context, name);
            return sp.getString(key, "");
        }
        return "";
    }

    /**
     * Returns 0 for a missing key as well as a failed guard.
     */
    public static long getLongPreference(Context context, String name, final String key) {
        if (context != null && !TextUtils.isEmpty(name)) {
            SharedPreferences sp = getSharedPreference(context, name);
            return sp.getLong(key, 0l);
        }
        return 0;
    }


    public static void saveIntPreference(Context context, String name, final String key, final int value) {
        if (context != null && !TextUtils.isEmpty(name)) {
            Editor editor = getEditor(context, name);
            editor.putInt(key, value);
            editor.commit();
        }
    }

    /**
     * defaultValue is used only when the key is absent from the file.
     */
    public static int getIntPreference(Context context, String name, final String key, final int defaultValue) {
        SharedPreferences sp = getSharedPreference(context, name);
        return sp.getInt(key, defaultValue);
    }

    public static void removePreference(Context context, String name, final String key) {
        if (context != null && !TextUtils.isEmpty(name)) {
            Editor editor = getEditor(context, name);
            editor.remove(key);
            editor.commit();
        }
    }

    /**
     * Serializes the object with ObjectOutputStream, Base64-encodes the bytes with DEFAULT flags
     * (which insert line breaks) and stores the result as a string. If serialization throws, for
     * example NotSerializableException for a SensitiveWordBean, putString is never reached and any
     * earlier value under the key stays.
     */
    public static void saveObjectPreference(Context context, String name, final String key, Object object) {
        if (context == null || TextUtils.isEmpty(name)) {
            return;
        }
        Editor editor = getEditor(context, name);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            editor.putString(key, objectVal);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing ByteArrayOutputStream has no effect; the surrounding try only guards the
                // ObjectOutputStream close.
                baos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getObjectPreference(Context context, String name, final String key, Class<T> cls) {
        T t = null;
        SharedPreferences sp = getSharedPreference(context, name);

        if (sp.contains(key)) {
            String objectVal = sp.getString(key, null);
            // Decoding with DEFAULT accepts the line breaks that saveObjectPreference's encoding
            // inserted.
            byte[] buffer = Base64.decode(objectVal, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                // Any read failure is printed and leaves t null, so null means either a missing
                // key or an unreadable value.
                t = (T) ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return t;
    }
}
