/*
 * Defines the table that QuickBlessingOperator reads and writes. It has an autoincrement _id, an
 * integer _index for display order, the owner uid, the phrase text and resid.
 */
package com.nd.module_birthdaywishes.db.tables;

import android.provider.BaseColumns;

/**
 * 快捷祝福语数据表
 *
 */
public interface QuickBlessingTable {

    String TABLE_NAME = "birthdaywishes_quick_blessing";

    String UID = "uid";
    String TEXT = "text";
    String INDEX = "_index";
    /**
     * Holds the index into the default blessing array so seeded phrases can be re-translated; the
     * operator leaves rows with -1 unchanged.
     */
    String RESID = "resid";//多语言处理

    String CREATE_QUICK_BLESSING_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + INDEX + " INTEGER, "
            + UID + " VARCHAR, "
            + TEXT + " TEXT, "
            + RESID + " INTEGER)";
}
