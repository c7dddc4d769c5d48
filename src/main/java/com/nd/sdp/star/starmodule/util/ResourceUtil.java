package com.nd.sdp.star.starmodule.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Resources named as in code ("R.layout.name", "R.styleable.name"), looked up in the app's R.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    private static Object getField(Context context, String name) {
        String[] parts = name.split("\\.");
        if (parts.length != 3 || !"R".equals(parts[0])) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(context.getPackageName() + ".R$" + parts[1]);
            Field field = cls.getField(parts[2]);
            return field.get(null);
        } catch (Exception e) {
            try {
                Class<?> cls = Class.forName("com.nd.app.factory.tbdx.R$" + parts[1]);
                return cls.getField(parts[2]).get(null);
            } catch (Exception ignored) {
                return null;
            }
        }
    }

    /** The id, 0 when there is none. */
    public static int getResource(Context context, String name) {
        Object value = getField(context, name);
        return value instanceof Integer ? (Integer) value : 0;
    }

    /** A styleable's attribute ids, an empty array when there are none. */
    public static int[] getResourceArray(Context context, String name) {
        Object value = getField(context, name);
        return value instanceof int[] ? (int[]) value : new int[0];
    }
}
