/*
 * Ties the module's SQLite file to schema version 4 through Android's SQLiteOpenHelper, which
 * calls onCreate for a new file and onUpgrade when the stored version is lower. onCreate builds
 * the four tables with CREATE TABLE IF NOT EXISTS. Each statement goes through a wrapper that
 * swallows errors, so one failing statement does not stop the rest. onUpgrade hands the migration
 * to UpgradeUtils.
 */
package com.nd.module_birthdaywishes.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

/**
 * SQLiteOpenHelper的封装类
 */
public class SQLiteOpenHelperWrap extends SQLiteOpenHelper {

    private static String TAG = "SQLiteOpenHelperWrap";
    public static final String DATABASE_NAME = "birthdaywishes.db";
    /**
     * Raising this value makes the next open of an older file run onUpgrade, for example with
     * oldVer 3 and newVer 4.
     */
    public static final int DATABASE_VERSION = 4;

    public SQLiteOpenHelperWrap(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Does nothing for a null database or empty SQL; exceptions are printed and dropped, so the
     * caller cannot tell whether the statement ran.
     */
    private static void execSQL(SQLiteDatabase db, String sqlString) {
        if (null != db && !TextUtils.isEmpty(sqlString)) {
            try {
                db.execSQL(sqlString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建枫叶表
        execSQL(db, "CREATE TABLE IF NOT EXISTS birthdaywishes_avatar_info ( id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, avatar_url TEXT, download_state INTEGER, update_time TEXT)");
        //创建快速祝福表
        execSQL(db, "CREATE TABLE IF NOT EXISTS birthdaywishes_quick_blessing ( _id INTEGER PRIMARY KEY AUTOINCREMENT, _index INTEGER, uid VARCHAR, text TEXT, resid INTEGER)");
        //创建生日祝福预加载素材表
        execSQL(db, "CREATE TABLE IF NOT EXISTS birthdaywishes_preload_info ( time_stamp INTEGER, info VARCHAR, type VARCHAR, _uid VARCHAR, _create_time INTEGER, _modify_time INTEGER, _env VARCHAR )");
        //创建生日祝福特效祝福表
        execSQL(db, "CREATE TABLE IF NOT EXISTS t_effect_bless ( _id INTEGER PRIMARY KEY AUTOINCREMENT, uid VARCHAR, parent VARCHAR, type VARCHAR, text VARCHAR, state VARCHAR, local_flag VARCHAR DEFAULT '0', _index INTEGER)");

        Log.i(TAG, "创建数据库 数据库版本(这里并没有真正创建，只有在调用getWritableDatabase时才会创建)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        UpgradeUtils.upgradeVersion(db, oldVer, newVer);
        Log.i(TAG, "升级数据库 旧数据库版本:" + oldVer + ";新数据库版本：" + newVer);
    }
}
