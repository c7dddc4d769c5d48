package com.nd.android.coresdk.common.orm.frame.table;

import android.database.Cursor;

import java.util.Date;

/**
 * Converts between a field's Java type and its SQLite column: the value read from a cursor, the
 * value bound for a write, and the column's declared type.
 */
public final class ColumnConverter {
    private final Class<?> type;

    private ColumnConverter(Class<?> type) {
        this.type = type;
    }

    /** The converter for a field type, or null where the type is not stored. */
    static ColumnConverter of(Class<?> type) {
        return getColumnDbType(type) == null ? null : new ColumnConverter(type);
    }

    private static String getColumnDbType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || Date.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class || t.isEnum()) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    public String getColumnDbType() {
        return getColumnDbType(type);
    }

    /** The field value of a cursor's column, null where the column holds NULL. */
    public Object getFieldValue(Cursor cursor, int index) {
        if (cursor == null || index < 0 || cursor.isNull(index)) {
            return null;
        }
        Class<?> t = type;
        if (t == int.class || t == Integer.class) return cursor.getInt(index);
        if (t == long.class || t == Long.class) return cursor.getLong(index);
        if (t == short.class || t == Short.class) return cursor.getShort(index);
        if (t == byte.class || t == Byte.class) return (byte) cursor.getInt(index);
        if (t == boolean.class || t == Boolean.class) return cursor.getInt(index) == 1;
        if (t == float.class || t == Float.class) return cursor.getFloat(index);
        if (t == double.class || t == Double.class) return cursor.getDouble(index);
        if (t == byte[].class) return cursor.getBlob(index);
        if (Date.class.isAssignableFrom(t)) {
            long time = cursor.getLong(index);
            if (t == Date.class) return new Date(time);
            try {
                return t.getConstructor(long.class).newInstance(time);
            } catch (Exception e) {
                return new Date(time);
            }
        }
        String s = cursor.getString(index);
        if (t == char.class || t == Character.class) return s.isEmpty() ? null : s.charAt(0);
        if (t.isEnum()) return toEnum(t, s);
        return s;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object toEnum(Class t, String name) {
        return Enum.valueOf(t, name);
    }

    /** The value bound to the column for a field value. */
    public Object fieldValue2ColumnValue(Object value) {
        if (value == null) return null;
        if (value instanceof Boolean) return ((Boolean) value) ? 1 : 0;
        if (value instanceof Date) return ((Date) value).getTime();
        if (value instanceof Character || value instanceof Enum) return value.toString();
        return value;
    }
}
