/*
 * Holds the database name and schema version (2) as constants; constructing it has no effect.
 */
package com.nd.ele.android.exp.data.db;

import com.nd.sdp.imapp.fix.Hack;

public class EleExpDatabase {
    public static final String NAME = "EleExpDatabase";

    public static final int VERSION = 2;

    public EleExpDatabase() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
