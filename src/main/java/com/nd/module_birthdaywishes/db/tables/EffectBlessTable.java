/*
 * Defines the blessing effect table and its creation statement. It has an autoincrement _id,
 * text-typed uid, parent, type, text and state columns, a local_flag that defaults to '0' and an
 * integer _index.
 */
package com.nd.module_birthdaywishes.db.tables;

import android.provider.BaseColumns;

/**
 *
 * 生日会祝福特效数据表
 *
 */
public interface EffectBlessTable {
    String TABLE_NAME = "t_effect_bless";
    String UID = "uid";
    String PARENT = "parent";
    String TYPE = "type";
    String TEXT = "text";
    String STATE = "state";
    String INDEX = "_index";
    String LOCAL_FLAG = "local_flag";

    /**
     * Every column except _id and _index is declared VARCHAR, so state and type values are stored
     * as text.
     */
    String CREATE_EFFECT_BLESS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + UID + " VARCHAR, "
            + PARENT + " VARCHAR, "
            + TYPE + " VARCHAR, "
            + TEXT + " VARCHAR, "
            + STATE + " VARCHAR, "
            + LOCAL_FLAG + " VARCHAR DEFAULT '0', "
            + INDEX + " INTEGER)";
}
