package com.nd.android.coresdk.common.orm.frame.table;

import android.database.Cursor;

import java.lang.reflect.Field;

/**
 * A field that is not a column of its own table but filled after a row is read (from related
 * rows). No entity of the IM SDK declares one, so a table's finder map stays empty.
 */
public class Finder extends Column {
    Finder(Field field, String columnName, ColumnConverter converter) {
        super(field, columnName, "", converter);
    }

    @Override
    public void setValue2Entity(Object entity, String tableName, Cursor cursor, int index) {
        // no related rows are declared, so there is nothing to fill
    }
}
