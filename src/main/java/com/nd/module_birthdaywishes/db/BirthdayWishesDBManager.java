/*
 * Keeps one SQLiteDatabase for the whole process behind a lazily created singleton and shares it
 * by reference counting. openBirthdayWishesDatabase raises the count and opens the database
 * through the helper only when the count moves from 0 to 1. closeBirthdayWishesDatabase lowers the
 * count and closes the database only when it returns to 0, so each open must be paired with
 * exactly one close.
 */
package com.nd.module_birthdaywishes.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库打开关闭的管理类
 */
public class BirthdayWishesDBManager {

    private static final String TAG = "BirthdayWishesDBManager";
    private SQLiteOpenHelperWrap mBirthdayWishesDBHelper;
    private SQLiteDatabase mBirthdayWishesDatabase;
    /**
     * Number of callers currently holding the database; only the 0 to 1 and 1 to 0 transitions
     * touch the underlying handle.
     */
    private AtomicInteger mDbOpenCounter = new AtomicInteger();

    public static BirthdayWishesDBManager sInstance;

    private BirthdayWishesDBManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Lazy creation is synchronized, so threads racing on the first call share one instance.
     */
    public static synchronized BirthdayWishesDBManager INSTANCE() {
        if (sInstance == null) {
            sInstance = new BirthdayWishesDBManager();
        }
        return sInstance;
    }

    /**
     * 关闭数据库
     * 注意，mBirthdayWishesDatabase为全局统一的database，打开计数归零时才真正关闭
     *
     * @see #openBirthdayWishesDatabase(Context)
     */
    public synchronized void closeBirthdayWishesDatabase() {
        Log.i(TAG, "closeBirthdayWishesDatabase");
        // Example: open, open, close, close moves the count through 1, 2, 1, 0, and only the last
        // close shuts the handle, so the first caller's handle stays usable after the second
        // caller closes.
        if (mDbOpenCounter.decrementAndGet() == 0) {
            if (mBirthdayWishesDatabase != null) {
                mBirthdayWishesDatabase.close();
            }
        }
    }

    /**
     * 不建议直接调用此方法,
     * 建议使用openBirthdayWishesDatabase和closeBirthdayWishesDatabase配对操作数据库
     *
     * @see #openBirthdayWishesDatabase(Context)
     * @see #closeBirthdayWishesDatabase()
     */
    @Deprecated
    public SQLiteOpenHelperWrap getDBHelper(Context context) {
        // The helper is built once from the first Context given and then reused; later Context
        // arguments are ignored.
        if (mBirthdayWishesDBHelper == null) {
            mBirthdayWishesDBHelper = new SQLiteOpenHelperWrap(context);
        }
        return mBirthdayWishesDBHelper;
    }

    /**
     * 打开数据库,必须与closeBirthdayWishesDatabase配对使用
     * 由于是全局sInstance，所以在所有地方都是同一个database，
     * 因此这里就使用同步就好（一定要面向全局使用）
     *
     * @see #closeBirthdayWishesDatabase()
     */
    public synchronized SQLiteDatabase openBirthdayWishesDatabase(Context context) {
        Log.i(TAG, "openBirthdayWishesDatabase");
        if (mDbOpenCounter.incrementAndGet() == 1) {
            mBirthdayWishesDatabase = getDBHelper(context).getWritableDatabase();
        }
        return mBirthdayWishesDatabase;
    }
}
