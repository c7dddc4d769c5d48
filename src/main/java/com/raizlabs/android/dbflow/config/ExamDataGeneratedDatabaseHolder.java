/*
 * Prepares a DatabaseHolder for the exam database. It registers four type converters, each keyed
 * by the Java type it converts, and then creates the exam database definition, whose constructor
 * registers its tables with this holder.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.CalendarConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;

import java.sql.Date;
import java.util.Calendar;

/**
 * Description:考试应用的所有表<br>
 */

public final class ExamDataGeneratedDatabaseHolder extends DatabaseHolder {

    public ExamDataGeneratedDatabaseHolder() {
        // java.sql.Date, imported here as Date, and java.util.Date are separate keys with separate
        // converters, so models may use both types.
        typeConverters.put(Date.class, new SqlDateConverter());
        typeConverters.put(Calendar.class, new CalendarConverter());
        typeConverters.put(java.util.Date.class, new DateConverter());
        typeConverters.put(Boolean.class, new BooleanConverter());

        // the database definition registers itself with this holder
        new ExamDatabaseHyeeExamDatabase_Database(this);

        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
