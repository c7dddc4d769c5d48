/*
 * Holds the name and schema version constants for the local train certification database; the
 * class has no behaviour of its own.
 */
package com.nd.hy.e.train.certification.data.db;

import com.nd.sdp.imapp.fix.Hack;

public class ETrainCertificationDatabase {

    public ETrainCertificationDatabase() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /** 数据库名 */
    public static final String NAME = "ETrainCertificationDatabase";
    /** 数据库版本 */
    public static final int VERSION = 5;
}
