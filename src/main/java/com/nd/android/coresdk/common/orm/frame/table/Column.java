package com.nd.android.coresdk.common.orm.frame.table;

import android.database.Cursor;

import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Unique;

import java.lang.reflect.Field;

/** One stored field of an entity: its column name, converter and place in a query's cursor. */
public class Column {
    protected final Field columnField;
    protected final String columnName;
    protected final String defaultValue;
    protected final ColumnConverter columnConverter;
    /** The column's position in the last cursor read through the table, -1 when unknown. */
    private int index = -1;

    Column(Field field, String columnName, String defaultValue, ColumnConverter converter) {
        this.columnField = field;
        this.columnName = columnName;
        this.defaultValue = defaultValue;
        this.columnConverter = converter;
        field.setAccessible(true);
    }

    public String getColumnName() {
        return columnName;
    }

    public int getIndex() {
        return index;
    }

    public Field getColumnField() {
        return columnField;
    }

    public ColumnConverter getColumnConverter() {
        return columnConverter;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isNotNull() {
        return columnField.getAnnotation(NotNull.class) != null;
    }

    public boolean isUnique() {
        return columnField.getAnnotation(Unique.class) != null;
    }

    /** Sets the entity's field from the cursor's column at index (the table name is the caller's). */
    public void setValue2Entity(Object entity, String tableName, Cursor cursor, int index) {
        this.index = index;
        Object value = columnConverter.getFieldValue(cursor, index);
        if (value == null && columnField.getType().isPrimitive()) {
            return;
        }
        try {
            columnField.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object getFieldValue(Object entity) {
        try {
            return entity == null ? null : columnField.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value the column stores for the entity. */
    public Object getColumnValue(Object entity) {
        return columnConverter.fieldValue2ColumnValue(getFieldValue(entity));
    }
}
