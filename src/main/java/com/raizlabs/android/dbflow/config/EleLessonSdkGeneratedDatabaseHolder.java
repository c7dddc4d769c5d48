/*
 * Builds the DBFlow holder for the lesson database: it registers converters for Boolean, both Date
 * types and Calendar, then constructs the lesson database definition, which stores itself in this
 * holder.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.CalendarConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;

import java.sql.Date;
import java.util.Calendar;

public final class EleLessonSdkGeneratedDatabaseHolder extends DatabaseHolder {

  public EleLessonSdkGeneratedDatabaseHolder() {
    typeConverters.put(Boolean.class, new BooleanConverter());
    // Date here is java.sql.Date from the import; java.util.Date is keyed separately with its own
    // converter below.
    typeConverters.put(Date.class, new SqlDateConverter());
    typeConverters.put(Calendar.class, new CalendarConverter());
    typeConverters.put(java.util.Date.class, new DateConverter());
    new EleCourseDatabaseLessonDatabase_Database(this);
    if (Boolean.FALSE) System.out.println(Hack.class);
  }

}
