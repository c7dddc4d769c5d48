/*
 * Process-wide singleton that reference-counts one writable connection to the sync database. Every
 * openSyncDatabase call raises the count and must be matched by exactly one closeSyncDatabase
 * call. The first open creates the CloudalbumSyncDB helper if needed and fetches the writable
 * database, later opens return that same object, and the close that brings the count back to zero
 * closes it.
 */
package com.nd.module_cloudalbum.sdk.sync.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.atomic.AtomicInteger;

public class CloudalbumSyncDBHelper {
    private CloudalbumSyncDB mSyncDB;
    private SQLiteDatabase mRawDatabase;
    private static CloudalbumSyncDBHelper sInstance;

    private CloudalbumSyncDBHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void init(Context context) {
        // Only the first context passed in is used; later calls keep the existing helper.
        if (mSyncDB == null) {
            mSyncDB = new CloudalbumSyncDB(context);
        }
    }

    private CloudalbumSyncDB getSyncDatabase(Context contxt) {
        this.init(contxt);
        return this.mSyncDB;
    }

    /**
     * Number of outstanding opens. Both methods that change it are synchronized, so the count
     * check and the open or close happen as one step.
     */
    private AtomicInteger mDbOpenCounter = new AtomicInteger();

    public static synchronized CloudalbumSyncDBHelper getsInstance(){
        if (sInstance == null){
            sInstance = new CloudalbumSyncDBHelper();
        }
        return sInstance;
    }

    public synchronized SQLiteDatabase openSyncDatabase(Context context) {
        // Only the step from 0 to 1 fetches a database. If caller A opens and then caller B opens,
        // B gets A's object without reopening it.
        if (mDbOpenCounter.incrementAndGet() == 1)
            mRawDatabase = this.getSyncDatabase(context).getWritableDatabase();
        return mRawDatabase;
    }

    public synchronized void closeSyncDatabase() {
        // The connection is closed only when the last holder releases it; closing while the count
        // is above zero would pull it out from under callers still using it.
        if (mDbOpenCounter.decrementAndGet() == 0 && mRawDatabase != null)
            mRawDatabase.close();
    }
}
