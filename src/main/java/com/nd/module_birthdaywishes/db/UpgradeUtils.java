/*
 * Migrates the schema inside one transaction whenever the version increases. The avatar table is
 * renamed aside, recreated with the current columns, refilled from the renamed copy, and the copy
 * is dropped; then the other three tables are created if absent. Exceptions are logged, not
 * rethrown, and the finally block ends the transaction, so either every step is committed or none
 * is.
 */
package com.nd.module_birthdaywishes.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 升级数据库时，数据的处理工具类
 */
public final class UpgradeUtils {

    private UpgradeUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 数据库版本升高时，重建头像表并保留其数据，同时创建其余的表
     *
     * @param db         数据库
     * @param oldVersion 老版本
     * @param newVersion 升级版本
     */
    public static void upgradeVersion(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An equal or lower newVersion leaves the database untouched.
        if (newVersion > oldVersion) {
            try {
                db.beginTransaction();

                //① 将原始表命名为临时表 temp
                db.execSQL("ALTER TABLE birthdaywishes_avatar_info RENAME TO birthdaywishes_avatar_info_temp");
                //② 按新的表结构创建新表
                db.execSQL("CREATE TABLE IF NOT EXISTS birthdaywishes_avatar_info ( id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, avatar_url TEXT, download_state INTEGER, update_time TEXT)");
                //③ 将临时表 temp 中的数据拷贝到新表中
                db.execSQL("INSERT INTO birthdaywishes_avatar_info (id,user_id,avatar_url,download_state,update_time) "
                        + " SELECT * FROM birthdaywishes_avatar_info_temp");

                //④ 删除临时表 temp
                db.execSQL("DROP TABLE IF EXISTS birthdaywishes_avatar_info_temp");

                //创建快速祝福表
                db.execSQL("CREATE TABLE IF NOT EXISTS birthdaywishes_quick_blessing ( _id INTEGER PRIMARY KEY AUTOINCREMENT, _index INTEGER, uid VARCHAR, text TEXT, resid INTEGER)");
                //创建生日祝福预加载素材表
                db.execSQL("CREATE TABLE IF NOT EXISTS birthdaywishes_preload_info ( time_stamp INTEGER, info VARCHAR, type VARCHAR, _uid VARCHAR, _create_time INTEGER, _modify_time INTEGER, _env VARCHAR )");
                //创建生日祝福特效祝福表
                db.execSQL("CREATE TABLE IF NOT EXISTS t_effect_bless ( _id INTEGER PRIMARY KEY AUTOINCREMENT, uid VARCHAR, parent VARCHAR, type VARCHAR, text VARCHAR, state VARCHAR, local_flag VARCHAR DEFAULT '0', _index INTEGER)");

                db.setTransactionSuccessful();
                db.setVersion(newVersion);
            } catch (SQLException e) {
                Log.e("UpgradeUtils", "upgradeVersion: ", e);
            } catch (Exception e) {
                Log.e("UpgradeUtils", "upgradeVersion: ", e);
            } finally {
                db.endTransaction();
            }
        }
    }
}
