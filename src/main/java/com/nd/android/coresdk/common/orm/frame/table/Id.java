package com.nd.android.coresdk.common.orm.frame.table;

import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;

import java.lang.reflect.Field;

/** The primary key column; an int or long key counts up unless marked {@link NoAutoIncrement}. */
public class Id extends Column {
    Id(Field field, String columnName, ColumnConverter converter) {
        super(field, columnName, "", converter);
    }

    public boolean isAutoIncrement() {
        Class<?> t = columnField.getType();
        return columnField.getAnnotation(NoAutoIncrement.class) == null
                && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
    }

    /** True where an auto-increment key has no value yet (null or 0). */
    public boolean isUnset(Object entity) {
        Object value = getFieldValue(entity);
        return value == null || (value instanceof Number && ((Number) value).longValue() == 0);
    }

    public void setAutoIncrementId(Object entity, long id) {
        Class<?> t = columnField.getType();
        try {
            if (t == int.class || t == Integer.class) {
                columnField.set(entity, (int) id);
            } else {
                columnField.set(entity, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
