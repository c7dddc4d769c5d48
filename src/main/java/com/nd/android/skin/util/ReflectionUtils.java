package com.nd.android.skin.util;

import java.lang.reflect.Field;

/**
 * Fields of an object reached by reflection, private ones and those of its superclasses too.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /** The field named name of obj's class or of a superclass, made accessible; null if none has it. */
    public static Field getDeclaredField(Object obj, String name) {
        for (Class<?> cls = obj.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /** Sets obj's field named name to value; false if obj has no such field or it can't be set. */
    public static boolean setFieldValue(Object obj, String name, Object value) {
        Field field = getDeclaredField(obj, name);
        if (field == null) {
            return false;
        }
        try {
            field.set(obj, value);
            return true;
        } catch (IllegalAccessException | IllegalArgumentException e) {
            return false;
        }
    }
}
