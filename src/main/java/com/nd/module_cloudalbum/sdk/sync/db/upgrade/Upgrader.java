/*
 * Base for database migration steps: each subclass records the version it migrates to and applies
 * its change in upgrade on the open database.
 */
package com.nd.module_cloudalbum.sdk.sync.db.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.sdp.imapp.fix.Hack;

public abstract class Upgrader {
    public int toNewVersion;

    public Upgrader(int toNewVersion) {
        this.toNewVersion = toNewVersion;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public abstract void upgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion);

}
