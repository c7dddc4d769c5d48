package com.nd.sdp.userinfoview.sdk.internal.db;

import android.database.Cursor;

import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;

import java.util.Locale;

/** The current user's table and its rows. */
final class DbUtil {
    private DbUtil() {
    }

    static String getCurrentTableName() {
        return String.format(Locale.ROOT, DbConst.Table.NAME, UIVSUtil.getLanguage(),
                Dagger.instance.getSDKCmp().getCurrentUid());
    }

    static DBUserInfo getDBUserInfo(Cursor cursor) {
        return new DBUserInfo(
                cursor.getString(cursor.getColumnIndexOrThrow("mango_id")),
                cursor.getInt(cursor.getColumnIndexOrThrow("error_code")),
                cursor.getInt(cursor.getColumnIndexOrThrow("_order")),
                cursor.getString(cursor.getColumnIndexOrThrow("component")),
                cursor.getLong(cursor.getColumnIndexOrThrow("uid")),
                cursor.getString(cursor.getColumnIndexOrThrow("type")),
                cursor.getString(cursor.getColumnIndexOrThrow("_text")),
                cursor.getString(cursor.getColumnIndexOrThrow("source_type")),
                cursor.getString(cursor.getColumnIndexOrThrow("dentry_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("font_size")),
                cursor.getInt(cursor.getColumnIndexOrThrow("icon_size")),
                cursor.getString(cursor.getColumnIndexOrThrow("fg_color")),
                cursor.getString(cursor.getColumnIndexOrThrow("bg_color")),
                cursor.getString(cursor.getColumnIndexOrThrow("mask")),
                cursor.getInt(cursor.getColumnIndexOrThrow("mono")) != 0,
                cursor.getInt(cursor.getColumnIndexOrThrow("auto")) != 0,
                cursor.getString(cursor.getColumnIndexOrThrow("overflow")),
                cursor.getInt(cursor.getColumnIndexOrThrow("row_limit")),
                cursor.getInt(cursor.getColumnIndexOrThrow("has_link")) != 0,
                cursor.getString(cursor.getColumnIndexOrThrow("link")),
                cursor.getLong(cursor.getColumnIndexOrThrow("update_time")),
                cursor.getString(cursor.getColumnIndexOrThrow("ext_params")));
    }
}
