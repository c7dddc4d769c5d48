package com.nd.hy.android.commons.data;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies the {@link Restore} fields of an object (and its superclasses) from and into a Bundle.
 */
public final class RestoreUtil {

    private static final String TAG = "RestoreUtil";

    private RestoreUtil() {
    }

    public static void loadState(Bundle bundle, Object target) {
        if (bundle == null || target == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Restore restore = field.getAnnotation(Restore.class);
                if (restore == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String key = key(restore, field);
                if (!bundle.containsKey(key)) {
                    continue;
                }
                Object value = bundle.get(key);
                if (value == null && field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, value);
                } catch (Exception e) {
                    Log.w(TAG, "can't restore " + key + " into " + field, e);
                }
            }
        }
    }

    public static void saveState(Bundle bundle, Object target) {
        if (bundle == null || target == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Restore restore = field.getAnnotation(Restore.class);
                if (restore == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(target);
                    String key = key(restore, field);
                    if (value instanceof Parcelable) {
                        bundle.putParcelable(key, (Parcelable) value);
                    } else if (value == null || value instanceof Serializable) {
                        bundle.putSerializable(key, (Serializable) value);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "can't save " + field, e);
                }
            }
        }
    }

    private static String key(Restore restore, Field field) {
        return restore.value().length() == 0 ? field.getName() : restore.value();
    }
}
