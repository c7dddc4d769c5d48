/*
 * Collects database actions under string keys and runs each key's chain in one SQLite transaction.
 * addAction appends to any chain already under the key. executeAction then runs that chain,
 * commits only when no DbException is thrown, and removes the key whether or not it succeeded.
 * clear drops a chain without running it.
 */
package com.nd.android.coresdk.dbAction;

import android.database.sqlite.SQLiteDatabase;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.dbAction.interfaceDeclare.IDbAction;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.ConcurrentHashMap;

public enum  DbActionExecutor {
    INSTANCE;
    private ConcurrentHashMap<String, IDbAction> actions = new ConcurrentHashMap<>();

    DbActionExecutor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public synchronized void addAction(String key, IDbAction action) {
        if (key == null) {
            return;
        }
        // The first action under a key becomes the chain head, and later ones go to its tail via
        // addNext, so they run in the order they were added.
        IDbAction oldAction =  actions.get(key);
        if (oldAction == null) {
            actions.putIfAbsent(key, action);
        } else {
            oldAction.addNext(action);
        }
    }

    public synchronized boolean executeAction(String key) {
        boolean result = false;
        if (key == null) {
            return false;
        }
        IDbAction action =  actions.get(key);
        if (action != null) {
            DbUtils db = IMDbUtils.createDefaultIM();
            SQLiteDatabase sqLiteDatabase = db.getDatabase();
            try {
                sqLiteDatabase.beginTransactionNonExclusive();
                action.execute(db);
                result = true;
                sqLiteDatabase.setTransactionSuccessful();
            } catch (DbException e) {
                e.printStackTrace();
            } finally {
                // endTransaction rolls back unless setTransactionSuccessful ran, so a thrown
                // DbException discards every write the chain made before it.
                if (sqLiteDatabase.inTransaction()) {
                    try {
                        sqLiteDatabase.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                actions.remove(key);
            }
        }
        return result;
    }

    public void clear(String key) {
        actions.remove(key);
    }
}
