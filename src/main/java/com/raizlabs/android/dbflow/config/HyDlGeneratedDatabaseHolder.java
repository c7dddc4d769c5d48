/*
 * Prepares the holder for the download database. The constructor fills typeConverters for Boolean,
 * java.util.Date, Calendar and java.sql.Date, then builds the download database definition with
 * this holder so that it registers its tables here.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.CalendarConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;

import java.util.Calendar;
import java.util.Date;

public final class HyDlGeneratedDatabaseHolder extends DatabaseHolder {

    /**
     * The converters are added before the definition is built, so they are already in the holder
     * when its adapters are created.
     */
    public HyDlGeneratedDatabaseHolder() {
        typeConverters.put(Boolean.class, new BooleanConverter());
        // Here the imported Date is java.util.Date, so the SQL date type below has to be written
        // fully qualified.
        typeConverters.put(Date.class, new DateConverter());
        typeConverters.put(Calendar.class, new CalendarConverter());
        typeConverters.put(java.sql.Date.class, new SqlDateConverter());

        // the database definition registers itself with this holder
        new DownloadDatabasehy_download_Database(this);

        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
