// Stand-in for ActiveAndroid's Model (com.activeandroid), which no registry serves. Only the members
// the code calls: the no-argument constructor, and loadFromCursor, which fills each declared field
// of the model class (and its superclasses below Model) from the cursor column of the same name.
package com.activeandroid;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class Model {

    public Model() {
    }

    public final void loadFromCursor(Cursor cursor) {
        for (Class<?> type = getClass(); type != null && type != Model.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(this, read(cursor, index, field.getType()));
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    // a column whose type does not fit the field leaves the field as it is
                }
            }
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        boolean isNull = cursor.isNull(index);
        if (type == String.class) {
            return isNull ? null : cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return isNull ? (type.isPrimitive() ? 0 : null) : cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return isNull ? (type.isPrimitive() ? 0L : null) : cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return isNull ? (type.isPrimitive() ? false : null) : cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return isNull ? (type.isPrimitive() ? 0d : null) : cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return isNull ? (type.isPrimitive() ? 0f : null) : cursor.getFloat(index);
        } else if (type == byte[].class) {
            return isNull ? null : cursor.getBlob(index);
        }
        throw new IllegalArgumentException("unsupported field type " + type);
    }
}
