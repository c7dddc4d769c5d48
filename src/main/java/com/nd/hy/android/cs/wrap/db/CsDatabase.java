/*
 * Declares the DBFlow database that holds the UploadTask table, fixing its name and its schema
 * version.
 */
package com.nd.hy.android.cs.wrap.db;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.annotation.Database;

/**
 * 数据库描述
 */
@Database(name = CsDatabase.NAME, version = CsDatabase.VERSION)
public class CsDatabase {
    public static final String NAME = "CswDatabase";
    public static final int VERSION = 2;

    public CsDatabase() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
