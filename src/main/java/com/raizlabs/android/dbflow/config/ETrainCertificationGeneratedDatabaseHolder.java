/*
 * Fills the holder's shared typeConverters map with converters for Boolean, java.util.Date,
 * Calendar and java.sql.Date, then builds the certification database definition with this holder
 * as its argument.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.CalendarConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;

import java.util.Calendar;
import java.util.Date;

/**
 * This is generated code. Please do not modify. Registers the type converters and database definitions.
 */
public final class ETrainCertificationGeneratedDatabaseHolder extends DatabaseHolder {
    public ETrainCertificationGeneratedDatabaseHolder() {
        typeConverters.put(Boolean.class, new BooleanConverter());
        typeConverters.put(Date.class, new DateConverter());
        typeConverters.put(Calendar.class, new CalendarConverter());
        typeConverters.put(java.sql.Date.class, new SqlDateConverter());
        // The new definition is not kept in a field; its constructor calls putDatabaseForTable on
        // this holder for each of its model classes, and that is what makes it reachable.
        new ETrainCertificationDatabaseETrainCertificationDatabase_Database(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
