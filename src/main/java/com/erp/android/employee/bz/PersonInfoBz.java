/*
 * Keeps four user ids (avatar, origin avatar, viewed user and viewed user's origin) in the private
 * preferences file "fileKey", each mirrored in a static field. Each setter stores the value in its
 * field and then commits it under a key of the same name. Each getter reads the preference and
 * falls back to the static field only when the key was never written. Because every field starts
 * as "", a getter returns "" until its setter has run in some session.
 */
package com.erp.android.employee.bz;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.smartcan.appfactory.AppFactory;

public class PersonInfoBz {
    /**
     * In-memory copy of the viewed user's id; getLookUid uses it only as the fallback default.
     */
    private static String lookUid = "";

    public static String getOriginAvatarUid() {
        Context context = AppFactory.instance().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("fileKey", Context.MODE_PRIVATE);
        // Once this key has been committed, the stored value wins over the static field, so it
        // survives a restart while the field resets to "".
        return preferences.getString("originAvatarUid", originAvatarUid);
    }

    public static void setOriginAvatarUid(String originAvatarUid) {
        PersonInfoBz.originAvatarUid = originAvatarUid;
        Context context = AppFactory.instance().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("fileKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("originAvatarUid", originAvatarUid);
        // commit writes synchronously before returning, so a get issued right after this set reads
        // the new value.
        editor.commit();
    }

    /**
     * Declared after the methods that use it, but static initializers still run when the class
     * loads, before any of these methods can be called.
     */
    private static String originAvatarUid="";

    public static String getAvatarUid() {
        Context context = AppFactory.instance().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("fileKey", Context.MODE_PRIVATE);
        return preferences.getString("avatarUid", avatarUid);
    }

    public static void setAvatarUid(String avatarUid) {
        PersonInfoBz.avatarUid = avatarUid;
        Context context = AppFactory.instance().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("fileKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("avatarUid", avatarUid);
        editor.commit();
    }

    private static String avatarUid = "";

    public static String getLookOrignUid() {
        Context context = AppFactory.instance().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("fileKey", Context.MODE_PRIVATE);
        // The key keeps the spelling "lookOrignUid"; renaming it would orphan values saved under
        // the old key.
        return preferences.getString("lookOrignUid", lookOrignUid);
    }

    public static void setLookOrignUid(String lookOrignUid) {
        PersonInfoBz.lookOrignUid = lookOrignUid;
        Context context = AppFactory.instance().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("fileKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("lookOrignUid", lookOrignUid);
        editor.commit();
    }

    private static String lookOrignUid = "";

    public static String getLookUid() {
        Context context = AppFactory.instance().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("fileKey", Context.MODE_PRIVATE);
        // PersonInfoGetBz reads this as the uid of the person whose information is requested.
        return preferences.getString("lookUid", lookUid);
    }

    public static void setLookUid(String lookUid) {
        PersonInfoBz.lookUid = lookUid;
        Context context = AppFactory.instance().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("fileKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("lookUid", lookUid);
        editor.commit();
    }
}
