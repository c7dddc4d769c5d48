package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.CalendarConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;

import java.util.Calendar;
import java.util.Date;

/**
 * The database holder of the search module, which declares no database of its own, as
 * FlowManager.initModule loads it.
 */
public final class EleSearchModuleGeneratedDatabaseHolder extends DatabaseHolder {

    public EleSearchModuleGeneratedDatabaseHolder() {
        typeConverters.put(Boolean.class, new BooleanConverter());
        typeConverters.put(Date.class, new DateConverter());
        typeConverters.put(Calendar.class, new CalendarConverter());
        typeConverters.put(java.sql.Date.class, new SqlDateConverter());
    }
}
