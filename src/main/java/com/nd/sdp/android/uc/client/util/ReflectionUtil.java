package com.nd.sdp.android.uc.client.util;

import java.lang.reflect.Field;

/**
 * Reads a field an object's class (or one of its superclasses) declares, whatever its access.
 */
public final class ReflectionUtil {
    private ReflectionUtil() {
    }

    /** @return the value, or null when no class of the object declares the field */
    public static Object getDeclaredFieldValue(Object object, String name) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
