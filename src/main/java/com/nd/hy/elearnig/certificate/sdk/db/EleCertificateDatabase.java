/*
 * Declares the DBFlow database through its annotation, which takes the database name and schema
 * version from the two constants below.
 */
package com.nd.hy.elearnig.certificate.sdk.db;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = EleCertificateDatabase.NAME, version = EleCertificateDatabase.VERSION)
public class EleCertificateDatabase {
    public static final String NAME = "CertificateDatabase";

    public static final int VERSION = 3;

    public EleCertificateDatabase() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
