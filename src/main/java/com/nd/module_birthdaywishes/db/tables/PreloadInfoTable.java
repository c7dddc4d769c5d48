/*
 * Defines a table caching preloaded info strings by type and timestamp, plus the owner, create
 * time, modify time and environment columns inherited from BirthdayWishesBaseTable.
 */
package com.nd.module_birthdaywishes.db.tables;

/**
 *
 * 预加载数据表
 *
 */
public interface PreloadInfoTable extends BirthdayWishesBaseTable {
    String TABLE_NAME = "birthdaywishes_preload_info";//表名

    String TIME_STAMP = "time_stamp";
    String INFO = "info";
    String TYPE = "type";

    /**
     * The type value used for rows that cache birthday wishes users.
     */
    String TYPE_BIRTHDAY_WISHES_USERS = "birthday_wishes_users";//祝福相关用户

    /**
     * Despite its name, this statement creates the preload table; the table has no _id column.
     */
    String CREATE_QUICK_BLESSING_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ( "
            + TIME_STAMP + " INTEGER, "
            + INFO + " VARCHAR, "
            + TYPE + " VARCHAR, "
            + _UID + " VARCHAR, "
            + _CREATE_TIME + " INTEGER, "
            + _MODIFY_TIME + " INTEGER, "
            + _ENV + " VARCHAR )";
}
