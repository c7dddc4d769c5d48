package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.CalendarConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;

import java.util.Calendar;
import java.util.Date;

/**
 * The database holder of the certificate component's database (CertificateDatabase), as
 * FlowManager.initModule loads it.
 */
public final class CertificateGeneratedDatabaseHolder extends DatabaseHolder {

    public CertificateGeneratedDatabaseHolder() {
        typeConverters.put(Boolean.class, new BooleanConverter());
        typeConverters.put(Date.class, new DateConverter());
        typeConverters.put(Calendar.class, new CalendarConverter());
        typeConverters.put(java.sql.Date.class, new SqlDateConverter());
        new EleCertificateDatabaseCertificateDatabase_Database(this);
    }
}
