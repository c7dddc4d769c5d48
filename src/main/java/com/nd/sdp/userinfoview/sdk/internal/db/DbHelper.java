package com.nd.sdp.userinfoview.sdk.internal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user info view's database; its tables (one per language and user) are made when first used.
 */
public final class DbHelper extends SQLiteOpenHelper {
    private static final String NAME = "user_info_view.db";

    public DbHelper(Context context) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
