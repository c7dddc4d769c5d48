package com.nd.module_emotion.smiley.sdk.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.module_emotion.smiley.sdk.manager.db.tables.EmotionPackagesTable;
import com.nd.module_emotion.smiley.sdk.manager.db.tables.InstalledEmotionTable;

/**
 * The smiley SDK's manager: opens and closes the database of the emotion packages and the user's
 * installed ones (tables t_emotion_pkgs and t_Installed_emotion, which InstalledEmotionDao reads).
 */
public final class SmileyManager {

    private static final String DB_NAME = "emotion_mall.db";
    private static final SmileyManager INSTANCE = new SmileyManager();

    private SQLiteOpenHelper mHelper;

    private SmileyManager() {
    }

    public static SmileyManager getInstance() {
        return INSTANCE;
    }

    public synchronized SQLiteDatabase openEmotionDatabase(Context context) {
        if (mHelper == null) {
            mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS t_emotion_pkgs (_uid INTEGER, _env TEXT, "
                            + EmotionPackagesTable.PKG_ID + " TEXT, pkg_name TEXT, " + EmotionPackagesTable.PATH
                            + " TEXT, type TEXT, smiley_ext TEXT, thumb_ext TEXT, visable TEXT, "
                            + EmotionPackagesTable.VERSION + " TEXT, _order TEXT, intro TEXT, label TEXT)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS t_Installed_emotion (_uid INTEGER, _env TEXT, "
                            + InstalledEmotionTable.PKG_ID + " TEXT, " + InstalledEmotionTable.PATH
                            + " TEXT, position INTEGER, _create_time INTEGER, _modify_time INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return mHelper.getWritableDatabase();
    }

    public synchronized void closeEmotionDatabase() {
        if (mHelper != null) {
            mHelper.close();
        }
    }
}
