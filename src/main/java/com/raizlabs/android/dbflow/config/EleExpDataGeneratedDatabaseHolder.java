/*
 * Builds the DBFlow holder for the exp database: it registers converters for Boolean, both Date
 * types and Calendar, then constructs the EleExpDatabase definition.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.CalendarConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;

import java.sql.Date;
import java.util.Calendar;

public final class EleExpDataGeneratedDatabaseHolder extends DatabaseHolder {

  public EleExpDataGeneratedDatabaseHolder() {
    typeConverters.put(Boolean.class, new BooleanConverter());
    typeConverters.put(Date.class, new SqlDateConverter());
    typeConverters.put(Calendar.class, new CalendarConverter());
    typeConverters.put(java.util.Date.class, new DateConverter());
    // The result is not kept, because the definition's constructor stores itself in this holder;
    // the converters above are already in place when that happens.
    new EleExpDatabaseEleExpDatabase_Database(this);
    if (Boolean.FALSE) System.out.println(Hack.class);
  }

}
