/*
 * Database name and version numbers. VERSION is marked deprecated, which leaves
 * NEW_DB_VERSION_CODE as the non-deprecated version value.
 */
package com.nd.hy.android.elearning.mystudy.db;

import com.nd.sdp.imapp.fix.Hack;

public class EleMyStudyDatabase {
    public static final String NAME = "MyStudyDatabase";
    @Deprecated
    public static final int VERSION = 3122;
    public static final int NEW_DB_VERSION_CODE = 8010;

    public EleMyStudyDatabase() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
