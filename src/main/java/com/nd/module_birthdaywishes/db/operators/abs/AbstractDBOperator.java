/*
 * Base class for the module's database operators, giving subclasses static helpers that open and
 * close the birthday wishes database through the BirthdayWishesDBManager singleton.
 */
package com.nd.module_birthdaywishes.db.operators.abs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.module_birthdaywishes.db.BirthdayWishesDBManager;
import com.nd.sdp.imapp.fix.Hack;

/**
 *
 * 数据库操作基类
 */
public abstract class AbstractDBOperator {

    public AbstractDBOperator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Callers open at the start of each operation and pair it with closeDB when done; the manager
     * owns the handle.
     */
    protected static SQLiteDatabase openDB(Context context) {
        return BirthdayWishesDBManager.INSTANCE().openBirthdayWishesDatabase(context);
    }

    protected static void closeDB() {
        BirthdayWishesDBManager.INSTANCE().closeBirthdayWishesDatabase();
    }
}
