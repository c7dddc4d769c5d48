/*
 * Process-wide holder of the one database session behind the packet cache. The first getInstance
 * call opens or creates the "transport-db" database and builds the session. Later calls return
 * that same instance, whatever context they pass.
 */
package com.nd.sdp.im.transportlayer.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.sdp.im.transportlayer.cache.greenGen.DaoMaster;
import com.nd.sdp.im.transportlayer.cache.greenGen.DaoSession;
import com.nd.sdp.imapp.fix.Hack;

public class TransportDaoManager {
    private static volatile TransportDaoManager instance;
    private DaoSession daoSession;

    public static TransportDaoManager getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can not be null.");
        }
        if (instance == null) {
            synchronized (TransportDaoManager.class) {
                if (instance == null) {
                    // Double-checked locking on the volatile field builds the instance only once,
                    // even when several threads make the first call at the same time. The
                    // application context is kept instead of the caller's, so a passed activity is
                    // not retained.
                    instance = new TransportDaoManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private TransportDaoManager(Context context) {
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, "transport-db", null);
        // Opens the database for writing on the calling thread, so the first getInstance call does
        // disk work.
        SQLiteDatabase sqLiteDatabase = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(sqLiteDatabase);
        daoSession = daoMaster.newSession();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
